/*
 * Singleton empty action: invoke() performs no work and returns immediately.
 */
package account.captcha.ui

object PassiveSmsAction : () -> Unit {
    override fun invoke() {
    }
}
