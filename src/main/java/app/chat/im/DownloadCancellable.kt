/*
 * On dispose, passes the task's url to Downloader.cancel.
 */
package app.chat.im

import io.reactivex.functions.Cancellable

class DownloadCancellable(
    private val task: UrlDownloadObservable) : Cancellable {

    override fun cancel() {
        Downloader.cancel(task.url)
    }
}
