package app.profile.edit

import io.reactivex.functions.Consumer

internal class ReportErrorConsumer(private val presenter: SpamUserPresenter) : Consumer<Throwable> {

    override fun accept(e: Throwable) {
        // When no view is attached, null is passed on.
        this.presenter.toastError(this.presenter.view, e)
    }
}
