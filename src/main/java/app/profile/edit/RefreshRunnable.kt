package app.profile.edit

internal class RefreshRunnable(private val holder: PresenterHolder) : Runnable {

    override fun run() {
        // Does nothing when the presenter has no attached view.
        this.holder.getPresenter().view?.hideFeedbackUnread()
    }
}
