/*
 * Backs TabMineFragment. refresh starts the user-ID and profile requests, subscribes to events and
 * asks for the unread feedback count. Helper callbacks write the results back into userId,
 * userModel and the view. Event subscriptions are held in compositeDisposable. Opening feedback
 * needs the camera permission; if the permission is missing, it is requested and
 * onPermissionGranted retries.
 */
package app.profile.edit

import android.Manifest
import android.content.Intent
import android.support.v4.app.ActivityCompat
import app.config2.UserInfoIntentBuilder
import app.chat.im.PermissionUtils
import app.chat.im.TimeUtils
import app.event.EventBus
import app.web.bridge.BasePresenter
import com.alibaba.sdk.android.feedback.impl.FeedbackAPI
import io.reactivex.android.schedulers.AndroidSchedulers
import org.json.JSONException
import org.json.JSONObject
import me.zennerel.simple.setting.activity.SettingActivity
import me.zennerel.simple.userinfo.activity.UpdateProfileActivity
import me.zennerel.simple.userinfo.event.FeedbackReadEvent
import me.zennerel.simple.userinfo.event.UserProfileUpdateEvent
import me.zennerel.simple.userinfo.fragment.TabMineFragment
import me.zennerel.simple.userinfo.model.PWUserModel

class UserMinePresenter(fragment: TabMineFragment) :
    BasePresenter<TabMineFragment>(fragment) {
    var userModel: PWUserModel? = null
    var userId: Int = 0

    /**
     * Only the camera request code is handled. When it is granted, openFeedback runs again and now
     * passes its permission check.
     */
    override fun onPermissionGranted(reqCode: Int) {
        when (reqCode) {
            REQ_CAMERA_PERMISSION -> this.openFeedback()
        }
    }

    fun loadUnreadFeedbackCount() {
        // The count arrives later through FeedbackUnreadCallback, which refers back to this presenter.
        FeedbackAPI.getFeedbackUnreadCount(FeedbackUnreadCallback(this))
    }

    fun requestUserInfo() {
        this.requestUserInfo(ProfileDisplayFunction(this))
    }

    /**
     * The ID and profile requests start before the event subscriptions. Each call adds another
     * pair of subscriptions.
     */
    fun refresh() {
        this.fetchUserId(SetIdFunction(this))
        this.requestUserInfo()
        this.subscribeEvents()
        this.loadUnreadFeedbackCount()
    }

    /**
     * A profile-update event triggers a profile refetch. For feedback-read events, only a stream
     * error has an effect: it hides the unread marker. Both handlers run on the main thread.
     */
    fun subscribeEvents() {
        this.compositeDisposable
            .add(EventBus.getInstance()
                .observe(UserProfileUpdateEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ProfileUpdatedConsumer(this), IgnoreErrorConsumer))
        this.compositeDisposable
            .add(EventBus.getInstance()
                .observe(FeedbackReadEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(IgnoreFeedbackReadConsumer, FeedbackErrorConsumer(this)))
    }

    fun openFeedback() {
        // The feedback page needs the camera; ask for it first and retry once granted.
        if (!PermissionUtils.hasPermissions(this.view?.context, Manifest.permission.CAMERA)) {
            // With no attached activity, no permission request is made, and feedback is still not
            // opened.
            this.view?.activity?.let { activity ->
                ActivityCompat.requestPermissions(
                    activity,
                    arrayOf(Manifest.permission.CAMERA),
                    REQ_CAMERA_PERMISSION
                )
            }
            return
        }
        // The metadata holds userId (0 until SetIdFunction has stored an ID), the current login
        // time and a fixed visit-path label.
        val extInfo = JSONObject()
        try {
            extInfo.put("userid", this.userId)
            extInfo.put("loginTime", TimeUtils.now())
            extInfo.put("visitPath", "设置->反馈")
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        FeedbackAPI.setAppExtInfo(extInfo)
        FeedbackAPI.openFeedbackActivity()
        // The unread marker is cleared once the feedback page has been opened.
        this.view?.hideFeedbackUnread()
    }

    fun createSettingIntent(): Intent {
        return Intent(this.view?.context, SettingActivity::class.java)
    }

    fun openUpdateProfile() {
        this.view
            ?.startActivity(Intent(this.view?.context, UpdateProfileActivity::class.java))
    }

    /**
     * Returns null until ProfileDisplayFunction has stored a profile, so callers must handle the
     * missing intent.
     */
    fun createShareIntent(): Intent? {
        if (this.userModel != null) {
            val builder = UserInfoIntentBuilder.of(this.view?.activity)
            builder.setTargetUid(this.userModel!!.userId)
            return builder.getIntent()
        }
        return null
    }

    companion object {
        /**
         * Matched in onPermissionGranted; it must differ from other request codes this view uses.
         */
        private const val REQ_CAMERA_PERMISSION = 2310
    }
}
