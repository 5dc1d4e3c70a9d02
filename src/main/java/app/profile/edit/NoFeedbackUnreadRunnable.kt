/*
 * Posted from onSuccess when the count is zero or below, and run on the main thread.
 */
package app.profile.edit

internal class NoFeedbackUnreadRunnable(private val holder: FeedbackUnreadCallback) : Runnable {

    override fun run() {
        // Does nothing when the presenter has no attached view.
        this.holder.getPresenter().view?.hideFeedbackUnread()
    }
}
