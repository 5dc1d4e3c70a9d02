/*
 * Turns the SDK's count callbacks into one of three runnables posted on the main looper. Each
 * runnable gets this object and reaches the presenter through getPresenter().
 */
package app.profile.edit

import android.os.Handler
import android.os.Looper
import com.alibaba.sdk.android.feedback.util.IUnreadCountCallback

/**
 * Receives the feedback SDK's unread count and hands it to the Mine tab on the main thread:
 * a positive count shows the badge, zero or an error hides it.
 */
class FeedbackUnreadCallback(private val presenter: UserMinePresenter) : IUnreadCountCallback {

    /**
     * Bound to the main looper, whatever thread builds this object or calls it back.
     */
    private val handler = Handler(Looper.getMainLooper())

    fun getPresenter(): UserMinePresenter {
        return presenter
    }

    override fun onSuccess(unreadCount: Int) {
        if (unreadCount > 0) {
            handler.post(ShowFeedbackUnreadRunnable(this, unreadCount))
        } else {
            handler.post(NoFeedbackUnreadRunnable(this))
        }
    }

    override fun onError(code: Int, msg: String?) {
        handler.post(FeedbackUnreadErrorRunnable(this))
    }
}
