/*
 * Resizes the app bar after a layout pass: it first unregisters itself so later passes don't
 * repeat the change, then offsets the bar's layout height by the status bar height.
 */
package app.listeners

import android.os.Build
import android.support.design.widget.AppBarLayout
import android.view.ViewTreeObserver
import me.zennerel.simple.R
import me.zennerel.simple.userinfo.activity.UserInfoActivity

class UserInfoAppBarLayoutListener(val activity: UserInfoActivity)
    : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        val appBarLayout = activity.findViewById<AppBarLayout>(R.id.appbar)
        appBarLayout.viewTreeObserver.removeOnGlobalLayoutListener(this)
        val lp = (activity.findViewById<AppBarLayout>(R.id.appbar)).layoutParams
        // Above KitKat the status bar height is subtracted, otherwise it is added: a 300px bar
        // with a 75px status bar becomes 225 or 375.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            lp.height = (activity.findViewById<AppBarLayout>(R.id.appbar)).height -
                    UserInfoActivity.getStatusBarHeight(activity)
        } else {
            lp.height = (activity.findViewById<AppBarLayout>(R.id.appbar)).height +
                    UserInfoActivity.getStatusBarHeight(activity)
        }
    }
}
