package app.profile.edit

@Suppress("NAME_SHADOWING")
internal class RefreshPageRunnable(holder: PresenterHolder) : Runnable {
    private val holder: PresenterHolder = kotlin.run { holder }

    override fun run() {
        // Hides the feedback unread state, only when a view is attached.
        this.holder.getPresenter().view?.hideFeedbackUnread()
    }
}
