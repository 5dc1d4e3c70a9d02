/*
 * Handles the submitCaptcha reply from requestUnbind. Success hides loading and starts the SMS
 * helper's verification with the stored unBinded flag, and failure shows the error message.
 */
package account.login

import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import org.json.JSONObject

internal class UnbindPhoneObserver(private val presenter: CaptchaPresenter, private val unBinded: Boolean) : Observer<JSONObject> {


    override fun onSubscribe(d: Disposable) {
        presenter.view?.showLoading(false)
        presenter.addDisposable(d)
    }

    override fun onNext(jsonObject: JSONObject) {
        presenter.view?.hideLoading()
        // Does nothing if initHelpers never created the SMS helper.
        CaptchaPresenter.getSmsHelper(presenter)?.startVerification(unBinded)
    }

    override fun onError(e: Throwable) {
        presenter.view?.hideLoading()
        presenter.toastError(presenter.view, e, "网络请求失败") {   error-> presenter.view?.showMessage(error.error_msg) }
    }

    override fun onComplete() {

    }

}
