/*
 * Receives the current user for the bind presenter, stores it and refreshes the phone display. It
 * shows loading until the stream completes, and its disposable joins the presenter's composite. An
 * error hides loading and closes the screen.
 */
package app.account.bind

import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import me.zennerel.simple.userinfo.model.PWUserModel

internal class UserInfoObserver(private val presenter: PhoneBindPresenter) : Observer<PWUserModel> {

    override fun onSubscribe(d: Disposable) {
        val view = presenter.view
        if (view != null) {
            view.showLoading(false)
        }
        presenter.getDisposables().add(d)
    }

    override fun onNext(userEntity: PWUserModel) {
        presenter.selfUser = userEntity
        presenter.updateBoundPhone()
    }

    override fun onComplete() {
        val view = presenter.view
        if (view != null) {
            view.hideLoading()
        }
    }

    override fun onError(e: Throwable) {
        presenter.dismissAndFinish()
    }
}
