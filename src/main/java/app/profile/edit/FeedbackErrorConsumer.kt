/*
 * Error handler for the feedback-read event subscription in UserMinePresenter: any error hides the
 * unread-feedback marker when a view is attached.
 */
package app.profile.edit

import io.reactivex.functions.Consumer

internal class FeedbackErrorConsumer(private val presenter: UserMinePresenter) : Consumer<Throwable> {

    override fun accept(unused: Throwable) {
        this.presenter.view?.hideFeedbackUnread()
    }
}
