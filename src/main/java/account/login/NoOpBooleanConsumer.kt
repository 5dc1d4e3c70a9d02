/*
 * Discards the Boolean emitted by the login-state update.
 */
package account.login

import io.reactivex.functions.Consumer

internal object NoOpBooleanConsumer : Consumer<Boolean> {
    override fun accept(aBoolean: Boolean?) {

    }
}
