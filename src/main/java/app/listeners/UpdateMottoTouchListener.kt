/*
 * Hides the keyboard whenever the attached view is touched; returning false leaves the event
 * unconsumed, so the view's normal touch handling still runs.
 */
package app.listeners

import android.view.MotionEvent
import android.view.View
import app.chat.im.AppUtils
import me.zennerel.simple.userinfo.activity.UpdateMottoActivity

class UpdateMottoTouchListener constructor(private val activity: UpdateMottoActivity)
    : View.OnTouchListener {
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        AppUtils.hideKeyboardView(v, activity)
        return false
    }
}
