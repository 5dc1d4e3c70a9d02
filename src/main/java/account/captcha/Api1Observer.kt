/*
 * Consumes the JSON from the captcha request started in CaptchaManager.loadCaptcha(). onNext
 * stores it on the current config bean and then calls getGeetest(). The subscription joins the
 * manager's CompositeDisposable, and failures show a toast through the manager.
 */
package account.captcha

import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import org.json.JSONObject

class Api1Observer(private val manager: CaptchaManager) : Observer<JSONObject> {

    override fun onNext(parmas: JSONObject) {
        // Without a config bean the JSON is dropped, but getGeetest() still runs.
        manager.gt3ConfigBean?.apply {
            setApi1Json(parmas)
        }
        manager.gt3GeetestUtils.getGeetest()
    }

    override fun onSubscribe(d: Disposable) {
        manager.compositeDisposable.add(d)
    }

    override fun onError(e: Throwable) {
        manager.toastError(manager.context, e, "验证失败")
    }

    override fun onComplete() {
    }
}
