/*
 * Loads a profile for UpdateProfilePresenter. Loading shows on subscription, each emitted model is
 * stored as the presenter's profile and bound to the screen, and completion hides loading. An
 * error hides loading and finishes the activity.
 */
package app.profile.edit

import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import me.zennerel.simple.userinfo.model.PWUserModel

class UserModelCallback(private val presenter: UpdateProfilePresenter) : Observer<PWUserModel> {

    override fun onError(e: Throwable) {
        presenter.view?.hideLoading()
        presenter.view?.finish()
    }

    override fun onComplete() {
        presenter.view?.hideLoading()
    }

    override fun onSubscribe(d: Disposable) {
        presenter.view?.showLoading(false)
        presenter.compositeDisposable.add(d)
    }

    override fun onNext(userModel: PWUserModel) {
        presenter.profile = userModel
        presenter.bindProfile(userModel)
    }
}
