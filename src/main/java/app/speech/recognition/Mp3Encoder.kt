/*
 * Turns PCM byte chunks into an MP3 file through LameUtil. Chunks are converted to shorts and
 * queued, and each writePcm call encodes the oldest queued chunk into the stream set by
 * setRecordFile. finishRecording drains the queue and then flushes and closes the encoder.
 * initEncoder must run before encoding, and while no file is set nothing is encoded, so chunks
 * stay queued.
 */
package app.speech.recognition

import app.chat.im.AndroidUtils
import com.czt.mp3recorder.util.LameUtil
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.Collections

internal class Mp3Encoder {
  /**
   * MP3输出流
   */
  private var outputStream: FileOutputStream? = null

  private var encodeMode = 0
  private var mp3Buffer: ByteArray? = null

  private val sampleRate: Int = 16000
  private val bitRate: Int = 32
  private val channels: Int = 2

  // 编码队列
  private var pcmQueue = Collections.synchronizedList(mutableListOf<ShortArray>())

  fun writePcm(pcmDataArray: ByteArray) {
    // 写入待处理队列
    enqueue(AndroidUtils.bytesToShorts(pcmDataArray))

    // 保存到文件
    encodeChunk()
  }

  fun finishRecording() {
    while (encodeChunk() > 0) {
    }
    flushEncoder()
  }

  fun initEncoder() {
    LameUtil.init(sampleRate, channels, sampleRate, bitRate, encodeMode)
  }

  private fun encodeChunk(): Int {
    outputStream?.let { out ->
      if (pcmQueue.isNotEmpty()) {
        val data = pcmQueue.removeAt(0)
        val pcmSize = data.size
        // Sized from the chunk: 640 shorts give 7200 + 640*2*1.25 = 8800 bytes.
        mp3Buffer = ByteArray((7200 + pcmSize * 2 * 1.25).toInt())
        // The same samples go in as left and right, matching the two channels passed to init.
        val encodedSize = LameUtil.encode(data, data, pcmSize, mp3Buffer)
        if (encodedSize > 0) {
          try {
            out.write(mp3Buffer, 0, encodedSize)
          } catch (e: IOException) {
            e.printStackTrace()
          }

        }
        // finishRecording keeps looping while this count is positive; it is 0 when no file is set
        // or the queue is empty.
        return encodedSize
      }
    }
    return 0
  }

  fun setRecordFile(destMp3File: File) {
    outputStream = FileOutputStream(destMp3File)
  }

  private fun enqueue(data: ShortArray) {
    pcmQueue.add(data)
  }

  private fun flushEncoder() {
    // Flush output goes into the last chunk's buffer; if no chunk was ever encoded, only
    // LameUtil.close runs.
    outputStream?.let { out->
      mp3Buffer?.let { mp3Buffer ->
        if (mp3Buffer.isNotEmpty()) {
          val flushResult = LameUtil.flush(mp3Buffer)
          if (flushResult > 0) {
            try {
              out.write(mp3Buffer, 0, flushResult)
            } catch (e: IOException) {
              e.printStackTrace()
            } finally {
              try {
                out.close()
              } catch (e: IOException) {
                e.printStackTrace()
              }

              LameUtil.close()
            }
          }
          return
        }
      }
    }
    LameUtil.close()
  }
}
