/*
 * Posted by FeedbackUnreadCallback.onError. The error code and message are not passed on.
 */
package app.profile.edit

internal class FeedbackUnreadErrorRunnable(private val holder: FeedbackUnreadCallback) : Runnable {

    override fun run() {
        // Hides the feedback unread state, only when a view is attached.
        this.holder.getPresenter().view?.hideFeedbackUnread()
    }
}
