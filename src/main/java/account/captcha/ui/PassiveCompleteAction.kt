/*
 * Stateless no-op action; calling invoke() has no side effect at all.
 */
package account.captcha.ui

object PassiveCompleteAction : () -> Unit {
    override fun invoke() {
    }
}
