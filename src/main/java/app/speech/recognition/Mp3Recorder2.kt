/*
 * Times a take of Mp3Recorder and reports its length in whole seconds. start begins recording and
 * arms a main-thread timer whose RecordTimeoutHandler calls stop after 60 seconds. stop ends
 * recording, reports through onRecordEnd and then disarms the timer.
 */
package app.speech.recognition

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * Wraps Mp3Recorder with a 60 second limit. stop calls onRecordEnd, whether a caller or that
 * limit ends the take.
 */
class Mp3Recorder2(
  destMp3File: File?,
  private val onRecordEnd: (elapsedSeconds: Int) -> Unit)
{

  /**
   * 系统mp3录音
   */
  private val recorder = Mp3Recorder(destMp3File)

  /**
   * 定时任务句柄
   */
  private var timeoutTask: Disposable? = null

  /**
   * 录音计时开始
   */
  private var startTime = 0L

  /**
   * 启动定时器
   */
  private fun startTimeout() {
    cancelTimeout()
    // Timer errors are dropped by IgnoreRecordErrorConsumer.
    timeoutTask = Observable.timer(60, TimeUnit.SECONDS)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(RecordTimeoutHandler(this), IgnoreRecordErrorConsumer)
  }

  /**
   * 取消定时器
   */
  private fun cancelTimeout() {
    timeoutTask?.let{
      if(!it.isDisposed) {
        it.dispose()
      }
    }
    timeoutTask = null
  }

  /**
   * 开始录音
   */
  fun start() {
    recorder.startRecording()
    startTime = System.currentTimeMillis()
    startTimeout()
  }

  /**
   * 定时器回调
   */
  fun stop() {
    recorder.stopRecording()
    val currentTime = System.currentTimeMillis()
    // Truncated from the last start: 59,999 ms gives 59.
    val elapsedSeconds = ((currentTime - startTime) / 1000).toInt()
    onRecordEnd(elapsedSeconds)
    cancelTimeout()
  }

  fun setRecordFile(destMp3File: File) {
    recorder.setRecordFile(destMp3File)
  }
}
