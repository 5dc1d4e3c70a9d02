/*
 * Posted from onSuccess only for counts above zero, and run on the main looper.
 */
package app.profile.edit

internal class ShowFeedbackUnreadRunnable(private val holder: FeedbackUnreadCallback, private val unreadCount: Int) : Runnable {

    override fun run() {
        // Passes the captured unread count; skipped without a view.
        this.holder.getPresenter().view?.setFeedbackUnread(this.unreadCount)
    }
}
