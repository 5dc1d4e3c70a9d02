/*
 * Ignores the Boolean result of the login-state update in LoginSuccessMapper.
 */
package account.login

import io.reactivex.functions.Consumer

object IgnoreConsumer : Consumer<Boolean> {
    override fun accept(t: Boolean?) {
    }
}
