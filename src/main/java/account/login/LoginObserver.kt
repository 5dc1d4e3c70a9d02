/*
 * Handles the code-login token response: stores both tokens on SimpleApp, then starts the
 * device-info step through LoginPresenter.afterLogin with the same country code and phone.
 */
package account.login

import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import me.zennerel.simple.SimpleApp
import me.zennerel.simple.account.model.PWTokenModel

internal class LoginObserver(private val presenter: LoginPresenter, private val countryCode:String, private val phoneNumber:String):Observer<PWTokenModel>{
    override fun onComplete() {
    }

    override fun onSubscribe(d: Disposable) {
        // Loading shows on subscribe and is hidden here only on error; success leaves it up while
        // device info is sent.
        presenter.view?.showLoading(false)
        presenter.compositeDisposable.add(d)
    }

    override fun onNext(tokenModel: PWTokenModel) {
        // Stored as type, a space, then the token, e.g. "Bearer" and "abc" give "Bearer abc".
        SimpleApp.instance.accessToken = tokenModel.token_type + " " + tokenModel.access_token
        SimpleApp.instance.refreshToken = tokenModel.refresh_token
        LoginPresenter.afterLogin(presenter,countryCode,phoneNumber)
    }

    override fun onError(throwable: Throwable) {
        presenter.view?.hideLoading()
        presenter.toastError(presenter.view,throwable,"验证失败")
    }
}
