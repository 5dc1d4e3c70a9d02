/*
 * Downloads url to targetFile on subscription; FileWriteCallback writes the body and emits
 * progress through the emitter.
 */
package app.chat.im

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import java.io.File
import java.io.IOException
import okhttp3.HttpUrl
import okhttp3.Request

/**
 * 带进度的文件下载。
 */
class ProgressDownloadObservable(
    val url: String,
    val targetFile: File) : ObservableOnSubscribe<Int> {

    override fun subscribe(emitter: ObservableEmitter<Int>) {
        // 构造下载任务，并在调用完成后保存文件
        val httpUrl = HttpUrl.parse(url)
        // This only checks that the url parses; the request is built from the original string.
        if (httpUrl == null) {
            emitter.onError(IOException("url parse error"))
            return
        }

        val builder = Request.Builder()
        builder.url(url)
        val request = builder.build()
        val call = Downloader.client.newCall(request)

        call.enqueue(FileWriteCallback(this, emitter))
        // Disposing cancels the enqueued call.
        emitter.setCancellable(CallCancellable(call))
    }
}
