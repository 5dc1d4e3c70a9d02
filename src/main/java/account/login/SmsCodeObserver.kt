/*
 * Observes the first SMS-code request: it shows loading on subscribe, and on success hides it and
 * starts Geetest verification with the same unBinded flag.
 */
package account.login

import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import org.json.JSONObject

internal class SmsCodeObserver( val presenter: LoginPresenter,private val unBinded:Boolean):Observer<JSONObject>{


    override fun onSubscribe(d: Disposable) {
        presenter.view?.showLoading(false)
        // Registered through addDisposable, so it is disposed together with the presenter's other
        // subscriptions.
        presenter.addDisposable(d)
    }

    override fun onNext(t: JSONObject) {
        presenter.view?.hideLoading()
        // Nothing starts here if initGeetest never created geetestHelper.
        presenter.geetestHelper?.startVerification(unBinded)
    }

    override fun onError(throwable: Throwable) {
        presenter.view?.hideLoading()
        // Loading is hidden before the error is shown, and this observer is handed to
        // LoginErrorMessageHandler.
        presenter.toastError(presenter.view,throwable,"网络请求失败",LoginErrorMessageHandler(this))
    }

    override fun onComplete() {
    }
}
