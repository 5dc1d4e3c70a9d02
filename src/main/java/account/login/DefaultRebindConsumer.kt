/*
 * Empty subscriber that drops the rebind flow's plain-number login update result.
 */
package account.login

import io.reactivex.functions.Consumer

internal object DefaultRebindConsumer : Consumer<Boolean> {
    override fun accept(t: Boolean) {
    }
}
