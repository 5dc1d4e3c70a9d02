/*
 * Presenter for a web view activity that opens the feedback screen. openFeedback first checks the
 * camera permission. Without it, openFeedback requests the permission with code 2310 and returns,
 * and onPermissionGranted with that code calls it again. With the permission, it attaches the
 * current user id, the time and a visit path as extra info, opens the feedback activity and posts
 * a FeedbackReadEvent. The two order ids survive activity recreation through saveState and
 * restoreState.
 */
package feedback.ui

import android.Manifest
import android.content.Context
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import app.chat.im.PermissionUtils
import app.chat.im.TimeUtils
import app.event.EventBus
import app.web.bridge.BasePresenter
import com.alibaba.fastjson.JSONException
import com.alibaba.sdk.android.feedback.impl.FeedbackAPI
import me.zennerel.simple.SimpleApp
import me.zennerel.simple.h5.activity.GlobalWebViewActivity
import me.zennerel.simple.userinfo.event.FeedbackReadEvent
import org.json.JSONObject

class FeedbackPresenter(activity: GlobalWebViewActivity): BasePresenter<GlobalWebViewActivity>(activity) {
    var wxOrderId: String? = null
    var aliOrderId: String? = null
    var mode = 1

    fun saveState(bundle: Bundle?) {
        bundle?.putString("wxOrderId", wxOrderId)
        bundle?.putString("aliOrderId", aliOrderId)
    }

    fun restoreState(bundle: Bundle?) {
        wxOrderId = bundle?.getString("wxOrderId")
        aliOrderId = bundle?.getString("aliOrderId")
    }

    override fun onPermissionGranted(requestCode: Int) {
        when(requestCode){
            // 相机权限的请求码
            2310 -> {
                openFeedback()
            }
        }
    }

    fun retry(): Unit {
        dispose()
    }

    fun openFeedback(){
        // view is used both as a Context and as the activity for the request, and the !! throws if
        // no view is attached.
        if (!PermissionUtils.hasPermissions(this.view as Context, Manifest.permission.CAMERA)) {
            ActivityCompat.requestPermissions(this.view!!, arrayOf(Manifest.permission.CAMERA), 2310)
            return
        }

        val userId = SimpleApp.instance.currentUserId
        val userContext = JSONObject()
        try {
            userContext.put("userid", userId)
            userContext.put("loginTime", TimeUtils.now())
            userContext.put("visitPath", "联系我们->反馈")
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        FeedbackAPI.setAppExtInfo(userContext)
        FeedbackAPI.openFeedbackActivity()
        // Posted right after the feedback activity is opened, whether or not anything is sent.
        EventBus.getInstance().post(FeedbackReadEvent())
    }
}
