package app.profile.edit

internal class RefreshPositionRunnable(private val holder: PresenterHolder, private val position: Int) : Runnable {

    override fun run() {
        // Passes the captured position as the unread value; skipped without a view.
        this.holder.getPresenter().view?.setFeedbackUnread(this.position)
    }
}
