/*
 * Receives the three non-empty Geetest values plus the sendDirectly flag from startVerification().
 */
package account.captcha

interface CaptchaValidateListener {

    fun onCaptchaValidated(
        sendDirectly: Boolean,
        challenge: String,
        validate: String,
        seccode: String,
    )

}
