package app.profile.edit

import io.reactivex.functions.Consumer

@Suppress("NAME_SHADOWING")
internal class FeedbackErrorConsumer(presenter: UserMinePresenter) : Consumer<Throwable> {
    private val presenter: UserMinePresenter = kotlin.run { presenter }

    override fun accept(unused: Throwable) {
        // Hides unread feedback when the read-event stream fails.
        this.presenter.view?.hideFeedbackUnread()
    }
}
