/*
 * After the user-name text view is laid out, removes itself from that observer so it does not fire
 * again, then passes the view's measured height to setAppBarOffset.
 */
package app.listeners

import android.view.ViewTreeObserver
import android.widget.TextView
import me.zennerel.simple.R
import me.zennerel.simple.userinfo.activity.UserInfoActivity

class UserInfoTitleLayoutListener(val activity: UserInfoActivity)
    : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        activity.findViewById<TextView>(R.id.tv_user_name).viewTreeObserver.removeOnGlobalLayoutListener(this)
        UserInfoActivity.setAppBarOffset(activity, activity.findViewById<TextView>(R.id.tv_user_name).height)
    }
}
