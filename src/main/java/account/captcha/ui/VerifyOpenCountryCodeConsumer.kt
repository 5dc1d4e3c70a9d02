package account.captcha.ui

import android.content.Intent
import e.a.d.f_2
import me.zennerel.simple.account.activity.CountryCodeActivity
import me.zennerel.simple.account.activity.VerificationCodeLoginActivity

class VerifyOpenCountryCodeConsumer(private val activity: VerificationCodeLoginActivity) : f_2<Any> {
    override fun accept(t: Any?) {
        // The result returns to VerificationCodeLoginActivity under countryCodeRequestCode.
        activity.startActivityForResult(Intent(activity, CountryCodeActivity::class.java), VerificationCodeLoginActivity.countryCodeRequestCode)
    }
}
