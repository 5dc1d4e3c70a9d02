/*
 * Handles the sendSms reply from verifyGeetest. Success posts a countdown event stamped with
 * verifyType and the current time, closes the Geetest dialog and starts a 60 * 1000 = 60000 ms
 * countdown. Failure toasts the error.
 */
package account.login

import app.event.EventBus
import me.zennerel.simple.account.event.CaptchaCountdownTimeEvent
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import org.json.JSONObject

internal class CaptchaSendObserver(private val presenter: CaptchaPresenter) : Observer<JSONObject> {

    override fun onSubscribe(d: Disposable) {
        CaptchaPresenter.getDisposables(presenter).add(d)
    }

    override fun onNext(jsonObject: JSONObject) {
        EventBus.getInstance().post(CaptchaCountdownTimeEvent(CaptchaPresenter.getVerifyType(presenter), System.currentTimeMillis()))
        CaptchaPresenter.getGeetestHelper(presenter)?.dismissGeetestDialog()
        presenter.view?.startCountDown((60 * 1000).toLong())
    }

    override fun onError(throwable: Throwable) {
        // dismissGeetestDialog() runs on both success and failure.
        CaptchaPresenter.getGeetestHelper(presenter)?.dismissGeetestDialog()
        // The lambda shows the error_msg of the error object that toastError hands back.
        presenter.toastError(presenter.view, throwable, "获取验证码失败") { presenterError -> presenter.view?.showMessage(presenterError.error_msg) }
    }

    override fun onComplete() {

    }
}
