/*
 * Forwards a passed captcha check to the bind presenter, which requests the SMS code for the
 * user's own stored mobile number.
 */
package app.account.bind

import account.captcha.CaptchaValidateListener

internal class GeetestCallback(private val presenter: PhoneBindPresenter) : CaptchaValidateListener {

    override fun onCaptchaValidated(unBinded: Boolean, challenge: String, validate: String, seccode: String) {
        presenter.requestSmsCode(presenter.selfUser.mobile, unBinded, challenge, validate, seccode)
    }
}
