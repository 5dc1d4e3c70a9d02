/*
 * Rx Consumer that requests an SMS code for the activity's current country code and phone, with
 * isUnbinded false.
 */
package account.captcha.ui

import io.reactivex.functions.Consumer
import me.zennerel.simple.account.activity.VerificationCodeLoginActivity

internal class SmsRequestConsumer (private val activity: VerificationCodeLoginActivity):Consumer<Any>{
    @Throws(Exception::class)
    override fun accept(o: Any) {
        // Nothing is requested while the presenter is null.
        activity.presenter?.requestSmsCode(activity.countryCode,activity.getPhoneNumber(),false)
    }

}
