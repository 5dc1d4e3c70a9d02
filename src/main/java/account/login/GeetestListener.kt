/*
 * Passes the Geetest validation callback to GetCaptchaPresenter.verifyAndSendCode, along with the
 * activity's country code (an empty string when null), its phone number and the three Geetest
 * tokens.
 */
package account.login

import account.captcha.CaptchaValidateListener
import me.zennerel.simple.account.activity.GetCaptchaActivity

class GeetestListener(private val activity: GetCaptchaActivity,
                      private val presenter: GetCaptchaPresenter) : CaptchaValidateListener {

    override fun onCaptchaValidated(captchaValidated: Boolean, geetestChallenge: String, geetestValidate: String, geetestSeccode: String) {
        presenter.verifyAndSendCode(activity.countryCode ?: "", activity.getPhoneNumber(), captchaValidated, geetestChallenge, geetestValidate, geetestSeccode)
    }

}
