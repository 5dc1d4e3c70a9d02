/*
 * Rx consumer that ignores its item and opens CountryCodeActivity for a result. It uses
 * VerificationCodeLoginActivity.getRequestCode() as the request code, so the reply can be matched
 * there.
 */
package account.captcha.ui

import android.content.Intent
import io.reactivex.functions.Consumer
import me.zennerel.simple.account.activity.CountryCodeActivity
import me.zennerel.simple.account.activity.VerificationCodeLoginActivity

class VerifyOpenCountryCodeConsumer(private val activity: VerificationCodeLoginActivity) : Consumer<Any> {
    override fun accept(t: Any?) {
        activity.startActivityForResult(Intent(activity, CountryCodeActivity::class.java), VerificationCodeLoginActivity.getRequestCode())
    }
}
