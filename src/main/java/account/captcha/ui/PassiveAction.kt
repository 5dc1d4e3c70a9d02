/*
 * Singleton no-op action: invoke() returns immediately with no effect.
 */
package account.captcha.ui

object PassiveAction : () -> Unit {
    override fun invoke() {}
}
