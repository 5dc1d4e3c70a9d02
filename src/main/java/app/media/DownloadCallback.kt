/*
 * Observes a download's progress stream and mirrors it in a notification. On completion or error
 * it shows the final status, hands a non-empty downloaded file to the service for installation,
 * clears the service's downloading flag and asks it to stop if idle. When no NotificationManager
 * is given, notification updates are skipped but the service is still updated. Items are expected
 * to be numbers on a 0 to 100 scale.
 */
package app.media

import android.app.NotificationManager
import android.support.v4.app.NotificationCompat
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import me.zennerel.simple.core.service.SynchronizeService
import java.io.File
import java.util.Locale

class DownloadCallback(
        val service: SynchronizeService,
        val notificationManager: NotificationManager?,
        val builder: NotificationCompat.Builder,
        val notificationId: Int,
        val file: File
) : Observer<Any> {

    override fun onSubscribe(d: Disposable) {

    }

    override fun onNext(t: Any) {
        // A non-Number item throws ClassCastException here; fractions are truncated, e.g. 42.7
        // shows as 42.
        updateProgress((t as Number).toInt())
    }

    override fun onError(throwable: Throwable) {
        if (notificationManager != null) {
            builder.setSmallIcon(android.R.drawable.stat_notify_error)
                    .setContentTitle("下载失败").setProgress(0, 0, false)
                    .setOngoing(false)
            notificationManager?.notify(notificationId, builder.build())
        }
        // The flag is cleared before stopIfIdle is called, in both the error and the completion
        // paths.
        service.downloading = false
        service.stopIfIdle()
    }

    override fun onComplete() {
        if (notificationManager != null) {
            builder.setSmallIcon(android.R.drawable.stat_sys_download_done)
                    .setContentTitle("下载成功").setProgress(0, 0, false)
                    .setOngoing(false)
            notificationManager?.notify(notificationId, builder.build())
        }
        // A missing or empty file is not installed, even though the success notification has
        // already been shown.
        if (file.exists() && file.length() > 0) {
            service.installApk(file)
        }
        service.downloading = false
        service.stopIfIdle()
    }

    private fun updateProgress(value: Int) {
        var progress = value
        // Values above 100 are capped, e.g. 150 shows "100/100" with a full bar; values below zero
        // pass through unchanged.
        if (progress > 100) {
            progress = 100
        }
        if (notificationManager != null) {
            builder.setContentTitle(String.format(Locale.getDefault(), "%d/100", progress))
                    .setProgress(100, progress, false)
            notificationManager?.notify(notificationId, builder.build())
        }
    }

}
