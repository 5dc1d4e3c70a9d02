/*
 * Handles the reply to the sendSms request that carries the Geetest tokens. On success it marks
 * the code reusable and stamps the send time for sourceType 3 or 5. It then closes the Geetest
 * dialog and opens verification with a full 60000 ms countdown.
 */
package account.login

import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import org.json.JSONObject

class CaptchaSendObserver2(private val presenter: GetCaptchaPresenter,
                           private val unBinded: Boolean) : Observer<JSONObject> {

    override fun onSubscribe(d: Disposable) {
        presenter.compositeDisposable.add(d)
    }

    override fun onNext(jsonObject: JSONObject) {
        presenter.canReuseCode = true
        when (presenter.sourceType) {
            3 -> presenter.smsSentTime = System.currentTimeMillis()
            5 -> presenter.voiceSentTime = System.currentTimeMillis()
        }
        presenter.geetestUtils?.dismissGeetestDialog()
        presenter.view?.navigateToVerify(60000L, unBinded)
    }

    override fun onError(throwable: Throwable) {
        presenter.canReuseCode = false
        presenter.geetestUtils?.dismissGeetestDialog()
        // On failure, reuse is cleared before the message is shown. Error code 40901 opens the
        // bound-account dialog, and any other code shows the server's error_msg.
        presenter.toastError(presenter.view, throwable, "获取验证码失败", block = { pwError ->
            if (pwError.error_code == 40901) {
                presenter.view?.showBoundAccountDialog()
            } else {
                presenter.view?.showMessage(pwError.error_msg)
            }
        })
    }

    override fun onComplete() {
    }
}
