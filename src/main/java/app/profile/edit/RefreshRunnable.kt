package app.profile.edit

@Suppress("NAME_SHADOWING")
internal class RefreshRunnable(holder: PresenterHolder) : Runnable {
    private val holder: PresenterHolder = kotlin.run { holder }

    override fun run() {
        // Does nothing when the presenter has no attached view.
        this.holder.getPresenter().view?.hideFeedbackUnread()
    }
}
