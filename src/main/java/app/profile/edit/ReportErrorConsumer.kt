package app.profile.edit

import io.reactivex.functions.Consumer

@Suppress("NAME_SHADOWING")
internal class ReportErrorConsumer(presenter: SpamUserPresenter) : Consumer<Throwable> {
    private val presenter: SpamUserPresenter = kotlin.run { presenter }

    override fun accept(e: Throwable) {
        // When no view is attached, null is passed on.
        this.presenter.toastError(this.presenter.view, e)
    }
}
