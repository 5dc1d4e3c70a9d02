package app.profile.edit

@Suppress("NAME_SHADOWING")
internal class RefreshPositionRunnable(holder: PresenterHolder, position: Int) : Runnable {
    private val holder: PresenterHolder = kotlin.run { holder }
    private val position: Int = kotlin.run { position }

    override fun run() {
        // Passes the captured position as the unread value; skipped without a view.
        this.holder.getPresenter().view?.setFeedbackUnread(this.position)
    }
}
