/*
 * Receives the version info requested by checkUpdate, stores the minimum and target versions in
 * preferences and, when conditions hold, opens UpdateAppActivity with the UpdateInfo. Its
 * subscription joins the controller's shared disposables.
 */
package app.startup

import android.content.Intent
import h.a.a.config.VersionKeys
import app.chat.im.PreferenceHelper
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import me.zennerel.simple.SimpleApp
import me.zennerel.simple.setting.activity.UpdateAppActivity
import me.zennerel.simple.setting.model.UpdateInfo

class UpdateCheckObserver(
        private val owner: AppController,
        private val showDialog: Boolean) : Observer<UpdateInfo> {

    override fun onSubscribe(d: Disposable) {
        owner.getDisposables().add(d)
    }

    override fun onNext(updateInfo: UpdateInfo) {
        // Read before the put below, so it holds the target version saved by the previous check.
        val currentTargetVersion = PreferenceHelper.getInt(owner.app, VersionKeys.getTargetVersionKey(), 0)
        var needPopup = false
        PreferenceHelper.putInt(owner.app, VersionKeys.getMinVersionKey(), updateInfo.minVersion)
        PreferenceHelper.putInt(owner.app, VersionKeys.getTargetVersionKey(), updateInfo.targetVersion)
        if (showDialog) {
            // Reduces to hidden or a changed target, e.g. stored 5 and new 6 gives true, while
            // stored 6 and new 6, not hidden, gives false.
            needPopup = updateInfo.isHided || (!updateInfo.isHided && currentTargetVersion != updateInfo.targetVersion)
        }
        // A forced update opens even when showDialog is false, but only if minVersion is above
        // 10000 and the app is in the foreground.
        if (10000 < updateInfo.minVersion && (updateInfo.isForced || needPopup) && SimpleApp.instance.inForeground) {
            val intent = Intent(owner.app, UpdateAppActivity::class.java)
            intent.putExtra("updateInfo", updateInfo)
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            owner.app.startActivity(intent)
        }
    }

    override fun onComplete() {
    }

    override fun onError(e: Throwable) {
    }
}
