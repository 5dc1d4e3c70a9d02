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
        if (source == null) {
            // The url is removed from calls before reporting, so the same url can be downloaded
            // again.
            Downloader.calls.remove(task.url)
            sink.close()
            emitter.onError(IOException("empty http body"))
        } else {
            Downloader.calls.remove(task.url)
            sink.writeAll(source)
            sink.close()
            emitter.onNext(task.targetFile.absolutePath)
            emitter.onComplete()
        }
    }
}
