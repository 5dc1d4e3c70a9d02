/*
 * Rx Consumer that, on any emission, opens GlobalWebViewActivity on the user agreement address
 * from UrlConstants.
 */
package account.captcha.ui

import android.content.Intent
import app.config.UrlConstants
import io.reactivex.functions.Consumer
import me.zennerel.simple.account.activity.VerificationCodeLoginActivity
import me.zennerel.simple.h5.activity.GlobalWebViewActivity

internal class OpenWebViewConsumer2(private val activity: VerificationCodeLoginActivity):Consumer<Any>{
    @Throws(Exception::class)
    override fun accept(o: Any) {
        val intent = Intent(activity, GlobalWebViewActivity::class.java)
        // The address goes under the key "url"; the emitted value itself is never read.
        intent.putExtra("url", UrlConstants.userAgreementUrl)
        activity.startActivity(intent)
    }

}
