/*
 * Handles the SMS code reply for phone binding. On success it records that a code was sent and
 * when it was sent, then opens the verify screen with a full 60-second countdown. On failure it
 * reports the error. In both cases the captcha dialog is dismissed first.
 */
package app.account.bind

import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import org.json.JSONObject

internal class CaptchaSendObserver(
    private val presenter: PhoneBindPresenter,
    private val unBinded: Boolean
) : Observer<JSONObject> {

    override fun onSubscribe(d: Disposable) {
        presenter.getDisposables().add(d)
    }

    override fun onNext(response: JSONObject) {
        presenter.geetestUtils?.dismissGeetestDialog()
        presenter.codeSent = true
        presenter.lastCodeTime = System.currentTimeMillis()
        presenter.openVerifyCaptchaWithSelfPhone(presenter.bindSource, 60000L, unBinded)
    }

    override fun onComplete() {
        //Not used
    }

    override fun onError(e: Throwable) {
        presenter.geetestUtils?.dismissGeetestDialog()
        presenter.toastError(presenter.view, e, "获取验证码失败") { error ->
            presenter.view?.showMessage(error.error_msg)
        }
    }
}
