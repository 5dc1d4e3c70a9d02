/*
 * No-op singleton; invoke() returns without touching any state or view.
 */
package account.captcha.ui

object PassiveVerifyAction : () -> Unit {
    override fun invoke() {
    }
}
