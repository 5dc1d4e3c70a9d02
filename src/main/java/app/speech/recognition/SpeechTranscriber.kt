/*
 * Records speech through the iFlytek SpeechRecognizer, turns its JSON results into text and saves
 * the same audio as MP3 through Mp3Encoder. startRecognition prepares the encoder and recognizer,
 * starts listening with recognizerListener and arms a 60 second timer whose TimeoutStopper calls
 * stopRecognition. The listener feeds each audio buffer to the encoder and collects partial texts
 * by sentence number. On the last result it finishes the MP3 and reports the text with the state
 * and elapsed seconds. state and elapsedSeconds are shared by the public calls, the listener and
 * the timer, and the encoder writes nothing until setRecordPath gives it a file.
 */
package app.speech.recognition

import android.content.Context
import android.os.Bundle
import com.iflytek.cloud.InitListener
import com.iflytek.cloud.RecognizerListener
import com.iflytek.cloud.RecognizerResult
import com.iflytek.cloud.SpeechError
import com.iflytek.cloud.SpeechRecognizer
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit
import org.json.JSONException
import org.json.JSONObject
import org.json.JSONTokener

/**
 * 语音转文字
 */
class SpeechTranscriber(private val context: Context,
                        private val beginCallback: () -> Unit,
                        private val resultCallback: (result: String, code: Int, timeLength: Int) -> Unit,
                        private val errorCallback: (code: Int, error: String, timeLength: Int) -> Unit) {

    /**
     * 定时任务句柄
     */
    private var timeoutTask: Disposable? = null

    /**
     * 调用结果码及含义
     */
    companion object Codes {

        /**
         * 临时文件创建失败
         */
        var errorFile = 2

        /**
         * 初始化或启动识别失败
         */
        var errorStart = 1

        /**
         * 未知错误
         */
        var errorUnknown = 3

        /**
         * 录音被取消
         */
        var codeCancel = 1

        /**
         * 空闲
         */
        var stateIdle = 3

        /**
         * 录音成功结束
         */
        var stateDone = 4

        /**
         * 录音被停止
         */
        var codeStop = 2
    }

    /**
     * Declared before recognizer because createRecognizer receives it during construction; a
     * nonzero init code is reported as errorStart with zero seconds.
     */
    private val initListener = object : InitListener {
        override fun onInit(code: Int) {
            if (code != 0) {
                errorCallback(errorStart, "init error , error code is $code", 0)
            }
        }
    }

    /**
     * 语音识别器
     */
    private val recognizer = SpeechRecognizer.createRecognizer(context, initListener)

    /**
     * 主键是每个句子的序号
     */
    private val resultMap = LinkedHashMap<String, String>()

    /**
     * Its callbacks use encoder, state, startTime and elapsedSeconds, which are declared below but
     * initialized once construction finishes.
     */
    private val recognizerListener: RecognizerListener = object : RecognizerListener {

        override fun onBeginOfSpeech() {
            // Each utterance starts with no sentences left over from the previous one.
            resultMap.clear()
            beginCallback()
        }

        override fun onError(speechError: SpeechError?) {
            val currentTime = System.currentTimeMillis()
            // Whole seconds since startRecognition, truncated: 2,700 ms gives 2.
            elapsedSeconds = ((currentTime - startTime) / 1000).toInt()

            val error: String? = speechError?.getPlainDescription(true)
            errorCallback(errorUnknown, error?: "转化失败", elapsedSeconds)
        }

        override fun onEvent(eventType: Int, arg1: Int, arg2: Int, obj: Bundle?) {
        }

        override fun onResult(result: RecognizerResult?, isLast: Boolean) {
            try {
                if (result != null && result.resultString != null) {
                    var resultString = parseResult(result.resultString)
                    val sn = JSONObject(result.resultString).optString("sn")
                    // LinkedHashMap keeps first-insertion order, so a result with an already seen
                    // sn replaces that sentence in place.
                    resultMap[sn] = resultString
                    // The full text is rebuilt from every stored sentence on each result, but it
                    // is delivered only on the last one.
                    val stringBuffer = StringBuilder()
                    for (key in resultMap.keys) {
                        stringBuffer.append(resultMap[key])
                    }

                    // Only the last result drains the queued PCM, flushes the MP3 and reports.
                    if(isLast) {
                        encoder.finishRecording()
                        val currentTime = System.currentTimeMillis()
                        elapsedSeconds = ((currentTime - startTime) / 1000).toInt()
                        // A final result within a second of starting reports stateDone, overriding
                        // the other states; for example, 800 ms gives 0 seconds and stateDone.
                        // Otherwise the state is codeStop after stopRecognition and stateIdle if
                        // not.
                        if(elapsedSeconds < 1) {
                          state = stateDone
                        }
                        resultCallback(stringBuffer.toString(), state, elapsedSeconds)
                    }
                }
            } catch (e: JSONException) {
                // Malformed JSON is only logged, and no callback is made for this result.
                e.printStackTrace()
            }
        }

        override fun onVolumeChanged(volume: Int, data: ByteArray?) {
          // The audio buffer passed with each volume update is what gets encoded into the MP3.
          data?.let {
            encoder.writePcm(it)
          }
        }

        override fun onEndOfSpeech() {
        }
    }

    //录音数据
    private var encoder = Mp3Encoder()

    //录音状态
    private var state = stateIdle

    // 识别录音时长
    private var startTime = 0L
    /**
     * Internal so TimeoutStopper can set it; onResult and onError overwrite it with the measured
     * time.
     */
    internal var elapsedSeconds = 0

    //临时保存文件
    private var pcmFile: File? = null

    /**
     * 启动定时器
     */
    private fun startTimeoutTimer() {
        // Only one timer runs, because a restart replaces any earlier one.
        cancelTimeoutTimer()
        timeoutTask = Observable.timer(60, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(TimeoutStopper(this), IgnoreErrorConsumer)
    }

    /**
     * 取消定时器
     */
    private fun cancelTimeoutTimer() {
        timeoutTask?.run {
            if (!isDisposed) {
                dispose()
            }
        }
        timeoutTask = null
    }

    init {
        // Runs after the fields above, so the recognizer already exists. If creation fails,
        // pcmFile stays null and errorFile is reported from the constructor.
        val file = File(context.externalCacheDir, "translate_temp.pcm")
        try {
            if (!file.exists()) {
                file.createNewFile()
            }
            pcmFile = file
        } catch (e: IOException) {
            errorCallback(SpeechTranscriber.Codes.errorFile, "file not exist", 0)
        }
    }

    private fun configureRecognizer() {
        //通用设置
        recognizer.setParameter("params", null)
        //设置云端识别引擎
        recognizer.setParameter("engine_type", "cloud")
        //设置返回结果json格式
        recognizer.setParameter("result_type", "json")
        //设置识别语言
        recognizer.setParameter("language", "zh_cn")
        //方言
        recognizer.setParameter("accent", "mandarin")
        //设置静音超时时间，即用户多长时间不说话则当做超时处理
        recognizer.setParameter("vad_bos", "9999")
        //设置语音后端点:用户停止说话后的静音超时时间
        recognizer.setParameter("vad_eos", "9999")
        //设置是否有标点符号 有标点符号：1，没有标点符号：0
        recognizer.setParameter("asr_ptt", "1")
        //设置音频格式
        recognizer.setParameter("audio_format", "pcm")
        //设置音频保存路径
        val absPath = pcmFile?.absolutePath?:""
        // An empty path is passed when the temp file could not be created.
        recognizer.setParameter("asr_audio_path", absPath)
    }

    /**
     * 开始语音识别
     */
    fun startRecognition() {
        try {
            // Reset so a stop or done state from a previous session does not carry into this one.
            state = stateIdle
            // LAME is set up before listening so that PCM arriving through onVolumeChanged can be
            // encoded.
            encoder.initEncoder()
            configureRecognizer()
            val ret = recognizer.startListening(recognizerListener)
            // A nonzero return is reported as errorStart, yet the start time and timer below are
            // still set.
            if (ret != 0) {
                errorCallback(SpeechTranscriber.Codes.errorStart, "error_code is $ret", 0)
            }
            startTime = System.currentTimeMillis()
            startTimeoutTimer()
        } catch (e: Exception) {
            print(e.message)
            // Any exception from setup is reported as errorStart with zero seconds.
            errorCallback(SpeechTranscriber.Codes.errorStart, e.message ?: "", 0)
        }
    }

    /**
     * 停止识别（会获取结果）
     */
    fun stopRecognition() {
        if (recognizer.isListening) {
            recognizer.stopListening()
        }
        // onResult reads this state when it reports the final text.
        state = codeStop
    }

    /**
     * 设置录音转存文件
     */
    fun setRecordPath(recordPath: String) {
        encoder.setRecordFile(File(recordPath))
    }

    /**
     * 取消语音识别（不会获取结果）
     */
    fun cancelRecognition() {
        recognizer.cancel()
        // Reports at once with empty text, codeCancel and zero seconds, without waiting for a
        // result.
        resultCallback("", codeCancel, 0)
    }

  /**
   * 解析语音结果
   */
  private fun parseResult(json: String): String {
    val builder = StringBuilder()
    if("" != json) {
      try {
        // The first cw candidate of each ws entry contributes its w text; for example, ws
        // [{cw:[{w:"a"}]},{cw:[{w:"b"}]}] yields "ab".
        val jsonArray = JSONObject(JSONTokener(json)).getJSONArray("ws")
        val jsonArrays = (0 until jsonArray.length())
          .map{ jsonArray.getJSONObject(it).getJSONArray("cw")}
        val jsonObjects = jsonArrays.map { it.getJSONObject(0) }
        jsonObjects.forEach { builder.append(it.getString("w")) }
      } catch (e: Exception) {
        // On any parse error, the text appended so far, possibly empty, is returned.
        e.printStackTrace()
      }
    }
    return builder.toString()
  }
}
