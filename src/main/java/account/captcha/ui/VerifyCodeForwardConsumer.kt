/*
 * Rx Consumer that, on any emission, reads the entered verification code from the activity and
 * passes it back to submitVerifyCode.
 */
package account.captcha.ui

import io.reactivex.functions.Consumer
import me.zennerel.simple.account.activity.VerificationCodeLoginActivity

internal class VerifyCodeForwardConsumer(private val activity: VerificationCodeLoginActivity):Consumer<Any>{


    @Throws(Exception::class)
    override fun accept(o: Any) {
        val verifyCode=activity.getVerifyCode()
        activity.submitVerifyCode(verifyCode)
    }
}
