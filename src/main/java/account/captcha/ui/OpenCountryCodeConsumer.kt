package account.captcha.ui

import android.content.Intent
import e.a.d.f_2
import me.zennerel.simple.account.activity.CountryCodeActivity
import me.zennerel.simple.account.activity.GetCaptchaActivity

class OpenCountryCodeConsumer(private val activity: GetCaptchaActivity) : f_2<Any> {
    override fun accept(t: Any?) {
        // The result comes back to GetCaptchaActivity under requestCodeCountry.
        activity.startActivityForResult(Intent(activity, CountryCodeActivity::class.java), GetCaptchaActivity.requestCodeCountry)
    }

}
