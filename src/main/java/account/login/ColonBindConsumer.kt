/*
 * Empty subscriber that drops the bind flow's colon-number login update result.
 */
package account.login

import io.reactivex.functions.Consumer

internal object ColonBindConsumer : Consumer<Boolean> {
    override fun accept(t: Boolean) {
    }
}
