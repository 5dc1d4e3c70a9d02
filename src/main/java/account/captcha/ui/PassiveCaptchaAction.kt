/*
 * Singleton action whose invoke() does nothing and returns at once.
 */
package account.captcha.ui

object PassiveCaptchaAction : () -> Unit {
    override fun invoke() {
    }
}
