/*
 * Opens the feedback screen from the web view page and asks for camera permission first if it is
 * missing. A granted request comes back through onPermissionGranted, which calls openFeedback
 * again and now passes the check. Before opening, the current user id, the login time and a fixed
 * visit path are packed into a JSON object and attached as extra info. The lifecycle hooks
 * onCreate, onSaveState and onDestroy have empty bodies.
 */
package app.moments.post

import android.os.Bundle
import android.support.v4.app.ActivityCompat
import app.chat.im.PermissionUtils
import app.chat.im.TimeUtils
import me.zennerel.simple.h5.activity.GlobalWebViewActivity
import app.web.bridge.BasePresenter
import com.alibaba.sdk.android.feedback.impl.FeedbackAPI
import me.zennerel.simple.SimpleApp
import org.json.JSONException
import org.json.JSONObject

class FeedbackPresenter(activity: GlobalWebViewActivity) : BasePresenter<GlobalWebViewActivity>(activity) {

    fun onCreate(args: Bundle?) {}

    fun onSaveState(state: Bundle?) {}

    fun onDestroy() {}

    override fun onPermissionGranted(requestCode: Int) {
        // Code 2310 matches the camera request in openFeedback, so a grant comes back here and
        // opens feedback; a denial shows the rationale instead of asking again.
        if (requestCode == 2310) {
            openFeedback()
        }
    }

    fun openFeedback() {
        if (!PermissionUtils.hasPermissions(view, android.Manifest.permission.CAMERA)) {
            ActivityCompat.requestPermissions(view!!, arrayOf(android.Manifest.permission.CAMERA), 2310)
        } else {
            val jsonExtInfo = JSONObject()
            try {
                jsonExtInfo.put("userid", SimpleApp.instance.currentUserId)
                jsonExtInfo.put("loginTime", TimeUtils.now())
                jsonExtInfo.put("visitPath", "联系我们->反馈")
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            FeedbackAPI.setAppExtInfo(jsonExtInfo)
            FeedbackAPI.openFeedbackActivity()
        }
    }
}
