/*
 * Sends an SMS-code request for the entered phone with true; a null country code is sent as empty.
 */
package account.captcha.ui

import me.zennerel.simple.account.activity.GetCaptchaActivity

class SubmitCaptchaAction(private val activity: GetCaptchaActivity) : () -> Unit {
    override fun invoke() {
        activity.presenter?.sendSmsCode(activity.countryCode ?: "", activity.getPhoneNumber(), true)
    }

}
