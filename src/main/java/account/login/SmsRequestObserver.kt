/*
 * Observes the submitCaptcha preflight from sendSmsCode. Loading shows on subscribe; on success
 * captchaManager starts verification with unBinded.
 */
package account.login

import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import org.json.JSONObject

class SmsRequestObserver(private val presenter: GetCaptchaPresenter, private val unBinded: Boolean) : Observer<JSONObject> {
    override fun onComplete() {
    }

    override fun onSubscribe(d: Disposable) {
        presenter.view?.showLoading(false)
        presenter.addDisposable(d)
    }

    override fun onNext(t: JSONObject) {
        presenter.view?.hideLoading()
        presenter.captchaManager?.startVerification(unBinded)
    }

    override fun onError(e: Throwable) {
        presenter.view?.hideLoading()
        // On failure, loading is hidden first. Code 40901 opens the bound-account dialog, and any
        // other code shows the server's error_msg.
        presenter.toastError(presenter.view, e, "网络请求失败",
                block = { pwError ->
                    if (pwError.error_code == 40901) {
                        presenter.view?.showBoundAccountDialog()
                    } else {
                        presenter.view?.showMessage(pwError.error_msg)
                    }
                })
    }
}
