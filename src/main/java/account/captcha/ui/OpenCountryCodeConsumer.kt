/*
 * Rx consumer that ignores its item and opens CountryCodeActivity for a result tagged with
 * GetCaptchaActivity.requestCodeCountry.
 */
package account.captcha.ui

import android.content.Intent
import io.reactivex.functions.Consumer
import me.zennerel.simple.account.activity.CountryCodeActivity
import me.zennerel.simple.account.activity.GetCaptchaActivity

class OpenCountryCodeConsumer(private val activity: GetCaptchaActivity) : Consumer<Any> {
    override fun accept(t: Any?) {
        activity.startActivityForResult(Intent(activity, CountryCodeActivity::class.java), GetCaptchaActivity.requestCodeCountry)
    }

}
