package app.chat.im

import io.reactivex.ObservableEmitter
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import okio.Okio

class FileWriteCallback(
    private val task: ProgressDownloadObservable,
    private val emitter: ObservableEmitter<Int>) : Callback {

    override fun onResponse(call: Call?, response: Response) {
        try {
            val body = response.body()
            if (body == null) {
                emitter.onError(IOException("body is null"))
                return
            }
            // An error status such as 404 fails before its page is written as the file.
            if (!response.isSuccessful) {
                body.close()
                emitter.onError(IOException("http " + response.code()))
                return
            }
            // get file total length
            val totalBytes = body.contentLength()
            // Progress needs a known length; -1 for unknown, or 0, fails before the file is
            // opened.
            if (totalBytes <= 0) {
                emitter.onError(IOException("can not read content length"))
                return
            }

            // copy file
            val sink = Okio.sink(task.targetFile)
            // The file is written through the sink from Downloader.createProgressSink, which gets
            // totalBytes and the emitter.
            val progressSink = Downloader.createProgressSink(sink, totalBytes, emitter)
            val bufferSink = Okio.buffer(progressSink)
            bufferSink.writeAll(body.source())
            bufferSink.close()
        } catch (e: IOException) {
            emitter.onError(e)
        }
    }

    override fun onFailure(call: Call?, e: IOException) {
        emitter.onError(e)
    }
}
