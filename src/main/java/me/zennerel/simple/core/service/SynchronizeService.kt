package me.zennerel.simple.core.service

import a.b.h.a.Y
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
import app.media.PlayableFilter
import app.chat.im.CustomToast
import app.chat.im.Downloader
import app.chat.im.FileUtils
import app.chat.im.NotificationHelper
import app.chat.im.StringUtils
import java.io.File

/**
 * app下载用的service
 */
class SynchronizeService : Service() {

    private val disposables = e.a.b.a_2()

    private var downloading = false

    companion object {
        val action = "me.zennerel.simple.action_download_apk"
        val apkUrlKey = "apk_url"
    }

    override fun onDestroy() {
        super.onDestroy()
        disposables.c()
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (intent == null || intent.action == null) {
            stopIfIdle()
            return super.onStartCommand(intent, flags, startId)
        }

        if (action == intent?.action) {
            if (downloading) return super.onStartCommand(intent, flags, startId)
            downloading = true
            val apkUrl = intent.getStringExtra(apkUrlKey)
            this.downloadApk(apkUrl)
        } else {
            stopIfIdle()
        }
        return super.onStartCommand(intent, flags, startId)
    }

    private fun stopIfIdle() {
        if (downloading) {
            m.a.b_2.c("other synchronize task is working, can not stopSelf.")
            return
        }
        stopSelf()
    }

    private fun downloadApk(url: String) {
        if (TextUtils.isEmpty(url)) {
            downloading = false
            CustomToast.showMessage(this, "下载失败，请到侧边栏或应用市场更新", Toast.LENGTH_LONG)
            stopIfIdle()
            return
        }
        val fileName = String.format("%s.apk", StringUtils.fileName(url))
        //进度条，添加通知
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= 26) {
            // Create the NotificationChannel
            NotificationHelper.createNotificationChannel(this)
        }
        val notificationBuilder = Y.b_2(this, "simple_channel")
                .c("下载Simple")
                .b(android.R.drawable.stat_sys_download)
                .b(true)
        val downloadId = this.hashCode()
        val apkFile = File(FileUtils.tempDir(), fileName)
        Downloader.downloadWithProgress(url, apkFile)
                .c()
                .a(PlayableFilter.predicate)
                .a(e.a.a.b.b_2.a())
                .a(DownloadCallback(this, notificationManager, notificationBuilder, downloadId, apkFile))
    }

    private fun installApk(file: File) {
        val install = Intent(Intent.ACTION_VIEW)
        install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        val uri: Uri
        if (Build.VERSION.SDK_INT >= 24) {//判读版本是否在7.0以上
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
