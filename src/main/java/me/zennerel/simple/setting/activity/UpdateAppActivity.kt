/*
 * Shows an update prompt as a dialog-sized activity, filled from an UpdateInfo passed under the
 * "updateInfo" extra. With no info, or a null or empty URL, it finishes at once. A forced update
 * hides the "wait" button, blocks dismissal by outside touch and ignores back. Tapping update
 * starts SynchronizeService with the APK URL; a forced update then swaps in the progress area, and
 * an optional one closes so the download runs in the background.
 */
package me.zennerel.simple.setting.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.web.bridge.WebActivity
import me.zennerel.simple.R
import me.zennerel.simple.core.service.SynchronizeService
import me.zennerel.simple.setting.model.UpdateInfo

class UpdateAppActivity : WebActivity() {
    /**
     * These two fields are copied from the extra in onCreate and read later by click,
     * startDownloadService and onBackPressed.
     */
    private var isForced = false
    private var downloadUrl = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_dialog_update)

        val updateInfo: UpdateInfo? = intent.getParcelableExtra("updateInfo")
        // Past this check, url is known to be non-null and non-empty, so it can be stored into the
        // non-null downloadUrl.
        if (updateInfo == null || updateInfo.url.isNullOrEmpty()) {
            finish()
            return
        }
        downloadUrl = updateInfo.url
        isForced = updateInfo.isForced
        if (isForced) {
            findViewById<TextView>(R.id.tv_wait).visibility = View.GONE
            setFinishOnTouchOutside(false)
        }
        findViewById<TextView>(R.id.tv_title).text = updateInfo.title
        findViewById<TextView>(R.id.tv_content).text = updateInfo.content
    }

    override fun click(v: View?) {
        // A null view matches no branch, so the click is ignored.
        when (v?.id) {
            R.id.tv_wait -> {
                finish()
            }
            R.id.tv_update -> {
                // The service starts before the forced check, so both modes begin the download.
                startDownloadService()
                if (isForced) {
                    // 如果是强制更新，下载时，直接展示进度条
                    showDownloading()
                } else {
                    // 如果是非强制更新，可进入后台下载
                    finish()
                }
            }
        }
    }

    /**
     * Only visibility is switched here: the action row is hidden and the downloading row is shown.
     */
    fun showDownloading() {
        findViewById<LinearLayout>(R.id.ll_downloading).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.ll_action).visibility = View.GONE
    }

    fun startDownloadService() {
        val downloadServiceIntent = Intent(this, SynchronizeService::class.java)
        downloadServiceIntent.action = SynchronizeService.action
        downloadServiceIntent.putExtra(SynchronizeService.apkUrlKey, downloadUrl)
        startService(downloadServiceIntent)
    }

    /**
     * super is not called, so back never closes a forced update; an optional one simply finishes.
     */
    override fun onBackPressed() {
        if (!isForced) {
            finish()
        }
    }

    override fun onStart() {
        super.onStart()
        val width = resources.displayMetrics.widthPixels
        // Example: a screen 1080 px wide gives a window (1080 * 0.8).toInt() = 864 px wide, with
        // height wrapping its content.
        val dialogWidth = (width * 0.8).toInt()
        window?.setLayout(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    companion object {
    }
}
