/*
 * Stops the parent of et_moment_content from intercepting touches, so the content field itself
 * receives the gesture.
 */
package app.moments.listener

import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import me.zennerel.simple.R
import me.zennerel.simple.moments.activity.PostMomentsActivity

/**
 * 发帖（内容触摸监控器）
 */
class ContentTouchListener(private val activity: PostMomentsActivity) : View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        // 禁止父布局拦截触摸事件
        activity.findViewById<EditText>(R.id.et_moment_content).parent.requestDisallowInterceptTouchEvent(true)
        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        return false
    }
}
