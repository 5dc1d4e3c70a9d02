package account.login

import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import org.json.JSONObject

/**
 * On success, passes unBinded to the SMS helper to start verification. Errors show the server's
 * error_msg.
 */
internal class UnbindPhoneObserver(private val presenter: CaptchaPresenter, private val unBinded: Boolean) : Observer<JSONObject> {


    override fun onSubscribe(d: Disposable) {
        presenter.mView?.showLoading(false)
        presenter.addDisposable(d)
    }

    override fun onNext(jsonObject: JSONObject) {
        presenter.mView?.hideLoading()
        // Skipped when initHelpers never created the helper.
        CaptchaPresenter.getSmsHelper(presenter)?.startVerification(unBinded)
    }

    override fun onError(e: Throwable) {
        presenter.mView?.hideLoading()
        presenter.handleError(presenter.mView, e, "网络请求失败") {   error-> presenter.mView?.showMessage(error.error_msg) }
    }

    override fun onComplete() {

    }

}
