package app.listeners

import android.view.ViewTreeObserver
import android.widget.TextView
import me.zennerel.simple.R
import me.zennerel.simple.userinfo.activity.UserInfoActivity

class UserInfoTitleLayoutListener(val activity: UserInfoActivity)
    : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        (activity.findCachedViewById(R.id.tv_user_name) as TextView).viewTreeObserver.removeOnGlobalLayoutListener(this)
        activity.setAppBarOffset((activity.findCachedViewById(R.id.tv_user_name) as TextView).height)
    }
}
