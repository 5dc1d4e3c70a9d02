/*
 * A started service that downloads an APK from a URL passed as an intent extra, shows progress in
 * an ongoing notification, and can launch the package installer. onStartCommand acts only on the
 * action constant, and the downloading flag turns a second request into a no-op while one is
 * running. Any missing or other action calls stopIfIdle, which stops the service unless a download
 * is underway. downloadApk builds the file and notification, then sends the Downloader progress
 * stream through distinct and EvenProgressFilter onto the main thread into DownloadCallback. That
 * callback receives this service, the notification parts, the id and the target file.
 */
package me.zennerel.simple.core.service

import android.support.v4.app.NotificationCompat
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.IBinder
import android.support.v4.content.FileProvider
import android.text.TextUtils
import android.widget.Toast
import app.media.DownloadCallback
import app.media.EvenProgressFilter
import app.chat.im.CustomToast
import app.chat.im.Downloader
import app.chat.im.FileUtils
import app.chat.im.NotificationHelper
import app.chat.im.StringUtils
import app.log2.Logger
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import java.io.File

/**
 * app下载用的service
 */
class SynchronizeService : Service() {

    /**
     * Cleared in onDestroy when the service is torn down.
     */
    private val disposables = CompositeDisposable()

    /**
     * Set true when a download starts and reset when the URL is empty; while it is true,
     * stopIfIdle refuses to stop the service and new requests are ignored.
     */
    internal var downloading = false

    /**
     * Callers must start the service with this action and put the URL under apkUrlKey; any other
     * action stops an idle service.
     */
    companion object {
        val action = "me.zennerel.simple.action_download_apk"
        val apkUrlKey = "apk_url"
    }

    override fun onDestroy() {
        super.onDestroy()
        disposables.clear()
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A null intent, or one with no action, cannot carry a download request, so the service
        // only tries to stop.
        if (intent == null || intent.action == null) {
            stopIfIdle()
            return super.onStartCommand(intent, flags, startId)
        }

        if (action == intent?.action) {
            // A request that arrives mid-download is dropped along with its URL.
            if (downloading) return super.onStartCommand(intent, flags, startId)
            downloading = true
            val apkUrl = intent.getStringExtra(apkUrlKey)
            this.downloadApk(apkUrl)
        } else {
            stopIfIdle()
        }
        return super.onStartCommand(intent, flags, startId)
    }

    internal fun stopIfIdle() {
        if (downloading) {
            Logger.d("other synchronize task is working, can not stopSelf.")
            return
        }
        stopSelf()
    }

    private fun downloadApk(url: String) {
        // The flag is cleared before stopIfIdle is called, so that the call can actually stop the
        // service.
        if (TextUtils.isEmpty(url)) {
            downloading = false
            CustomToast.showMessage(this, "下载失败，请到侧边栏或应用市场更新", Toast.LENGTH_LONG)
            stopIfIdle()
            return
        }
        val fileName = String.format("%s.apk", StringUtils.fileName(url))
        //进度条，添加通知
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // On Android O and later, a notification needs a channel, so the helper is called before
        // the builder uses the "simple_channel" id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Create the NotificationChannel
            NotificationHelper.createNotificationChannel(this)
        }
        val notificationBuilder = NotificationCompat.Builder(this, "simple_channel")
                .setContentTitle("下载Simple")
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setOngoing(true)
        // The notification id is this instance's hash code, so it stays the same for the life of
        // the service.
        val downloadId = this.hashCode()
        val apkFile = File(FileUtils.tempDir(), fileName)
        // distinct drops repeated progress values, so the notification is not rebuilt for the same
        // percentage.
        Downloader.downloadWithProgress(url, apkFile)
                .distinct()
                .filter(EvenProgressFilter)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(DownloadCallback(this, notificationManager, notificationBuilder, downloadId, apkFile))
    }

    internal fun installApk(file: File) {
        val install = Intent(Intent.ACTION_VIEW)
        // Starting an activity from a Service context needs NEW_TASK.
        install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        val uri: Uri
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//判读版本是否在7.0以上
            //参数1 上下文, 参数2 Provider主机地址 和配置文件中保持一致   参数3  共享的文件
            uri = FileProvider.getUriForFile(this, packageName + ".provider", file)
            install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        } else {
            uri = Uri.fromFile(file)
        }
        install.setDataAndType(uri, "application/vnd.android.package-archive")
        startActivity(install)
    }

}
