/*
 * Singleton download helper with one HTTP/1.1-only OkHttpClient and a map of running calls keyed
 * by URL. The download methods build Observables from ProgressDownloadObservable and
 * UrlDownloadObservable. cancel looks up the stored call for a URL, cancels it and drops the
 * entry.
 */
package app.chat.im

import app.event.Transformers
import io.reactivex.Observable
import okhttp3.Call
import okhttp3.OkHttpClient
import okhttp3.Protocol
import java.io.File
import java.util.Collections
import java.util.HashMap

object Downloader {

    val client = OkHttpClient.Builder()
            .protocols(Collections.singletonList(Protocol.HTTP_1_1))
            .build()

    // Running calls, keyed by the url they were started for
    val calls = HashMap<String, Call>(16)

    fun downloadWithProgress(url: String, file: File): Observable<Int> {
        return Observable.create(ProgressDownloadObservable(url, file))
    }

    fun downloadText(url: String?, target: File): Observable<String> {
        // A null url is passed on as an empty string, and the text result goes through the shared
        // scheduler transformer.
        return Observable.create(UrlDownloadObservable(url ?: "", target))
                .compose(Transformers.schedulerTransformer<String>())
    }

    fun cancel(url: String?) {
        if (url.isNullOrEmpty()) return

        calls[url]?.let {
            try {
                it.cancel()
            } catch (ignored: Exception) {
            }
        }

        // The entry is removed even when cancel throws, because that exception is swallowed.
        calls.remove(url)
    }

    // Wraps the stream so that the transferred byte count is reported to the emitter
    fun createProgressSink(body: okio.Sink, totalBytes: Long, listener: io.reactivex.ObservableEmitter<Int>?): okio.Sink {
        return ProgressSink(totalBytes, listener, body, body)
    }

}
