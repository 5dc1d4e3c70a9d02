/*
 * Downloads url into targetFile, allowing one running download per url by registering calls in
 * Downloader.calls. HttpDownloadCallback removes the entry, writes the file and emits its absolute
 * path.
 */
package app.chat.im

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import java.io.File
import okhttp3.HttpUrl
import okhttp3.Request

/**
 * 通过url下载文件的任务。
 */
class UrlDownloadObservable(
    val url: String,
    val targetFile: File) : ObservableOnSubscribe<String> {

    override fun subscribe(emitter: ObservableEmitter<String>) {
        if (url.isNullOrEmpty()) {
            emitter.onError(IllegalArgumentException("empty url"))
            return
        }

        // A second subscription for a url still in calls errors instead of starting a download.
        if (Downloader.calls.containsKey(url)) {
            emitter.onError(IllegalStateException("already had a same download task"))
            return
        }

        val httpUrl = HttpUrl.parse(url)
        if (httpUrl == null) {
            emitter.onError(IllegalArgumentException("invalid url format"))
            return
        }

        // 构造请求，并下载保存文件
        val builder = Request.Builder()
        builder.url(url)
        val request = builder.build()
        val call = Downloader.client.newCall(request)
        // The call is registered before enqueue, so a duplicate arriving meanwhile is already
        // rejected.
        Downloader.calls[url] = call

        call.enqueue(HttpDownloadCallback(this, emitter))
        emitter.setCancellable(DownloadCancellable(this))
    }
}
