/*
 * Passes the Geetest validation result to LoginPresenter, which then sends the SMS request
 * carrying the challenge, validate and seccode values.
 */
package account.login

import account.captcha.CaptchaValidateListener
import me.zennerel.simple.account.activity.VerificationCodeLoginActivity

/**
 * 极验验证回调
 *
 */
internal class GeetestCallbackImpl(private val activity: VerificationCodeLoginActivity, private val presenter: LoginPresenter): CaptchaValidateListener {


    override fun onCaptchaValidated(
        isSuccess: Boolean, geetestChallenge: String,
        geetestValidate: String, geetestSeccode: String
    ) {
        // Country code and phone are read from the activity when the callback runs, so edits made
        // during the captcha are the ones sent.
        presenter.requestSmsCodeWithGeetest(
            activity.countryCode,
            activity.getPhoneNumber(),
            isSuccess,
            geetestChallenge, geetestValidate, geetestSeccode
        )
    }
}
