/*
 * Backs the settings screen: it reports and clears the voice and image caches, logs out after
 * confirmation and opens account info. initSettings fetches the user id, refreshes both cache
 * sizes and posts a version event. Logout posts the request and leaves cleanup to LogoutObserver,
 * which logs out locally whatever the reply.
 */
package app.account.bind

import android.content.Intent
import app.chat.im.FileUtils
import app.event.EventBus
import app.event.Transformers
import app.input.CommonDialog
import app.network.api.ApiClient
import app.request.RequestParams
import app.web.bridge.BasePresenter
import com.bumptech.glide.Glide
import io.reactivex.disposables.CompositeDisposable
import me.zennerel.simple.SimpleApp
import me.zennerel.simple.setting.activity.AccountInfoActivity
import me.zennerel.simple.setting.activity.SettingActivity
import me.zennerel.simple.setting.event.VersionEvent

class SettingPresenter(private val activity: SettingActivity) : BasePresenter<SettingActivity>(activity) {
    /**
     * Set only through setUserId, which initSettings passes as the fetch callback.
     */
    private var userId = 0

    fun getDisposables(): CompositeDisposable {
        return compositeDisposable
    }

    fun setUserId(userId: Int) {
        this.userId = userId
    }

    /**
     * Deletes each entry directly inside the audio folder, then shows 0KB as the new size.
     */
    fun clearDataCache() {
        val cacheFile = FileUtils.audioDir()
        if (cacheFile.exists()) {
            val fileList = cacheFile.listFiles()
            if (fileList != null && fileList.isNotEmpty()) {
                var index = 0
                while (index < fileList.size) {
                    fileList[index].delete()
                    index += 1
                }
            }
        }

        view?.showMessage("已清除")
        view?.setVoiceCacheSize("0KB")
    }

    /**
     * Works like the voice clear but on the image folder, and also clears the app-wide image
     * cache.
     */
    fun clearImageCache() {
        val cacheFile = FileUtils.imageDir()
        if (cacheFile.exists()) {
            val fileList = cacheFile.listFiles()
            if (fileList != null && fileList.isNotEmpty()) {
                var index = 0
                while (index < fileList.size) {
                    fileList[index].delete()
                    index += 1
                }
            }
        }
        SimpleApp.instance.clearImageCache()
        view?.showMessage("已清除")
        view?.setImageCacheSize("0KB")
    }

    /**
     * A missing audio folder counts as 0KB.
     */
    fun refreshDataCacheSize() {
        val cacheFile = FileUtils.audioDir()
        if (cacheFile.exists()) {
            view?.setVoiceCacheSize(FileUtils.formatByteSize(FileUtils.directorySize(cacheFile)).toString())
        } else {
            view?.setVoiceCacheSize("0KB")
        }
    }

    /**
     * The shown size always includes Glide's photo cache. The image folder adds to it only when
     * the folder exists.
     */
    fun refreshImageCacheSize() {
        val imageFile = FileUtils.imageDir()
        var glideSize = FileUtils.directorySize(Glide.getPhotoCacheDir(activity))

        if (imageFile.exists()) {
            var size = FileUtils.directorySize(imageFile) + glideSize
            view?.setImageCacheSize(FileUtils.formatByteSize(size))
        } else {
            view?.setImageCacheSize(FileUtils.formatByteSize(glideSize))
        }
    }

    /**
     * Sends switch false in the body, and LogoutObserver handles both reply paths.
     */
    fun logout() {
        val app = SimpleApp.instance
        val params = RequestParams.create()
        params.put("switch", false)
        val body = params.toRequestBody()
        ApiClient.apiService
            .logout(body)
            .compose(Transformers.jsonSchedulerTransformer())
            .subscribe(LogoutObserver(this, app))
    }

    /**
     * Only the positive button triggers logout.
     */
    fun showLogoutDialog() {
        val dialog = CommonDialog(activity)
        dialog.setDialogTitle("退出登录")
        dialog.setMessage("确定要退出Simple？")
        dialog.setPositiveButton("确定") {
            logout()
        }
        dialog.show()
    }

    fun initSettings() {
        fetchUserId { userId -> setUserId(userId) }
        this.refreshImageCacheSize()
        this.refreshDataCacheSize()
        EventBus.getInstance().post(VersionEvent())
    }

    fun openAccountInfo() {
        view?.startActivity(
            Intent(view, AccountInfoActivity::class.java)
        )
    }
}
