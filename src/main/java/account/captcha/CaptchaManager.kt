package account.captcha

import android.content.Context
import app.event.Transformers
import app.network.api.ApiClient
import app.network.error.ToastErrorHandler
import c.c.a.b_2
import c.c.a.d_2
import e.a.b.a_2

class CaptchaManager(
    val context: Context,
    val gt3GeetestUtils: d_2,
    val compositeDisposable: a_2
) : ToastErrorHandler {

    var onRequestSMSListener: CaptchaValidateListener? = null

    var gt3ConfigBean: b_2? = null

    /**
     * The response is handled by Api1Observer on the schedulers from Transformers.
     */
    fun loadCaptcha() {
        ApiClient.instance.fetchGt3Api1()
            .a(Transformers.factory.applySchedulers())
            .a(Api1Observer(this))
    }

    /**
     * Every call builds a new bean, so the listener captures only this call's sendDirectly.
     */
    fun startVerification(sendDirectly: Boolean) {
        // A fresh config bean is built for every verification attempt
        gt3ConfigBean = b_2()
        gt3ConfigBean?.a(1)
        gt3ConfigBean?.a(false)
        gt3ConfigBean?.b(false)
        gt3ConfigBean?.setLang(null)
        gt3ConfigBean?.b(10000)
        gt3ConfigBean?.c(10000)

        // The listener is set before the bean is handed to gt3GeetestUtils, and f() runs only
        // after that.
        gt3ConfigBean?.setListener(Gt3Listener(this, sendDirectly))
        gt3GeetestUtils.a(gt3ConfigBean)
        gt3GeetestUtils.f()
    }

}
