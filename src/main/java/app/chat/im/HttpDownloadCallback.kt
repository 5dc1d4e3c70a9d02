package app.chat.im

import io.reactivex.ObservableEmitter
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import okio.Okio

class HttpDownloadCallback(
    private val task: UrlDownloadObservable,
    private val emitter: ObservableEmitter<String>) : Callback {

    override fun onFailure(call: Call, e: IOException) {
        Downloader.calls.remove(task.url)
        emitter.onError(e)
    }

    override fun onResponse(call: Call, response: Response) {
        // The target file is opened before the body is checked, so it is created even when no body
        // arrives.
        val sink = Okio.buffer(Okio.sink(task.targetFile))
        val source = response.body()?.source()
        if (source == null || !response.isSuccessful) {
            // The url is removed from calls before reporting, so the same url can be downloaded
            // again. An error status such as 404 is reported too, and its page is not written.
            Downloader.calls.remove(task.url)
            sink.close()
            response.body()?.close()
            emitter.onError(IOException(if (source == null) "empty http body" else "http " + response.code()))
        } else {
            Downloader.calls.remove(task.url)
            try {
                sink.writeAll(source)
            } catch (e: IOException) {
                // A copy cut off midway is reported, and its partial file is not kept.
                sink.close()
                task.targetFile.delete()
                emitter.onError(e)
                return
            }
            sink.close()
            emitter.onNext(task.targetFile.absolutePath)
            emitter.onComplete()
        }
    }
}
