/*
 * Handles the reply to the bind request. It shows loading on subscribe and hides it on success or
 * error. Success hands the same unbind flag to the captcha helper to start verification; the
 * helper is skipped if it was never built. Failure reports the error instead.
 */
package app.account.bind

import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import org.json.JSONObject

internal class SendCodeObserver(
    private val presenter: PhoneBindPresenter,
    private val unBinded: Boolean
) : Observer<JSONObject> {

    override fun onSubscribe(d: Disposable) {
        val view = presenter.view
        if (view != null) {
            view.showLoading(false)
        }
        presenter.addDisposable(d)
    }

    override fun onNext(response: JSONObject) {
        val view = presenter.view
        if (view != null) {
            view.hideLoading()
        }
        presenter.smsHelper?.startVerification(unBinded)
    }

    override fun onComplete() {
        //Not used
    }

    override fun onError(e: Throwable) {
        val view = presenter.view
        if (view != null) {
            view.hideLoading()
        }
        presenter.toastError(presenter.view, e, "网络请求失败") { error ->
            presenter.view?.showMessage(error.error_msg)
        }
    }
}
