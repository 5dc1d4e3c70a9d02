package app.profile.edit

internal class RefreshPageRunnable(private val holder: PresenterHolder) : Runnable {

    override fun run() {
        // Hides the feedback unread state, only when a view is attached.
        this.holder.getPresenter().view?.hideFeedbackUnread()
    }
}
