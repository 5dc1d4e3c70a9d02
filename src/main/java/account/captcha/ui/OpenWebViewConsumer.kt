/*
 * Rx consumer that ignores its item and opens GlobalWebViewActivity. It passes the user agreement
 * URL as the string extra keyed "url".
 */
package account.captcha.ui

import android.content.Intent
import app.config.UrlConstants
import io.reactivex.functions.Consumer
import me.zennerel.simple.account.activity.GetCaptchaActivity
import me.zennerel.simple.h5.activity.GlobalWebViewActivity

class OpenWebViewConsumer(private val activity: GetCaptchaActivity): Consumer<Any> {
    override fun accept(t: Any?) {
        val intent = Intent(activity, GlobalWebViewActivity::class.java)
        intent.putExtra("url", UrlConstants.userAgreementUrl)
        activity.startActivity(intent)
    }
}
