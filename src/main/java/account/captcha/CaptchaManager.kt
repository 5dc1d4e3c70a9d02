package account.captcha

import android.content.Context
import app.event.Transformers
import app.network.api.ApiClient
import app.network.error.ToastErrorHandler
import com.geetest.sdk.GT3ConfigBean
import com.geetest.sdk.GT3GeetestUtils
import io.reactivex.disposables.CompositeDisposable

class CaptchaManager(
    val context: Context,
    val gt3GeetestUtils: GT3GeetestUtils,
    val compositeDisposable: CompositeDisposable
) : ToastErrorHandler {

    var onRequestSMSListener: CaptchaValidateListener? = null

    var gt3ConfigBean: GT3ConfigBean? = null

    /**
     * The response is handled by Api1Observer on the schedulers from Transformers.
     */
    fun loadCaptcha() {
        ApiClient.apiService.getCaptcha()
            .compose(Transformers.jsonSchedulerTransformer())
            .subscribe(Api1Observer(this))
    }

    /**
     * Every call builds a new bean, so the listener captures only this call's sendDirectly.
     */
    fun startVerification(sendDirectly: Boolean) {
        // A fresh config bean is built for every verification attempt
        gt3ConfigBean = GT3ConfigBean()
        gt3ConfigBean?.setPattern(1)
        gt3ConfigBean?.setCanceledOnTouchOutside(false)
        gt3ConfigBean?.setDebug(false)
        gt3ConfigBean?.setLang(null)
        gt3ConfigBean?.setTimeout(10000)
        gt3ConfigBean?.setWebviewTimeout(10000)

        // The listener is set before the bean is handed over, and startCustomFlow() runs only
        // after that.
        gt3ConfigBean?.setListener(Gt3Listener(this, sendDirectly))
        gt3GeetestUtils.init(gt3ConfigBean)
        gt3GeetestUtils.startCustomFlow()
    }

}
