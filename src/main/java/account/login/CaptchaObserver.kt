/*
 * Observes the Geetest-checked SMS send for LoginPresenter: success posts a countdown event and
 * starts a 60-second countdown, failure shows an error.
 */
package account.login

import app.event.EventBus
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import me.zennerel.simple.account.event.CaptchaCountdownTimeEvent
import org.json.JSONObject

internal class CaptchaObserver(val presenter: LoginPresenter):Observer<JSONObject>{
    override fun onSubscribe(d: Disposable) {
        // Kept in the presenter's CompositeDisposable, so it is disposed together with the
        // presenter's other subscriptions.
        presenter.compositeDisposable.add(d)
    }


    override fun onNext(jsonObject: JSONObject) {
        EventBus.getInstance().post(CaptchaCountdownTimeEvent(9, System.currentTimeMillis()))
        presenter.geetestUtils?.dismissGeetestDialog()
        // 60 * 1000L is 60,000 ms; the Geetest dialog is closed before the countdown starts.
        presenter.view?.startCountDown(60 * 1000L)
    }

    override fun onError(throwable: Throwable) {
        presenter.geetestUtils?.dismissGeetestDialog()
        // SmsErrorLambda is handed over so an ApiException can show its own error_msg.
        presenter.toastError(presenter.view,throwable,"获取验证码失败",SmsErrorLambda(this))
    }

    override fun onComplete() {
    }
}
