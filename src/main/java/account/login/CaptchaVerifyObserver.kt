/*
 * Handles the verifySms reply from verifyCaptcha: loading shows while the request is pending and
 * hides on either outcome.
 */
package account.login

import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import org.json.JSONObject

internal class CaptchaVerifyObserver(private val presenter: CaptchaPresenter, private val unBinded: Boolean) : Observer<JSONObject> {

    override fun onSubscribe(d: Disposable) {
        presenter.view?.showLoading(false)
        CaptchaPresenter.getDisposables(presenter).add(d)
    }

    override fun onNext(jsonObject: JSONObject) {
        presenter.view?.hideLoading()
        // Success forwards the original unBinded flag to the view's requestCaptcha.
        presenter.view?.requestCaptcha(unBinded)
    }

    override fun onError(throwable: Throwable) {
        presenter.view?.hideLoading()
        presenter.toastError(presenter.view, throwable, "验证失败")
    }

    override fun onComplete() {

    }
}
