/*
 * Empty subscriber that drops the rebind flow's colon-number login update result.
 */
package account.login

import io.reactivex.functions.Consumer

internal object ColonRebindConsumer : Consumer<Boolean> {
    override fun accept(t: Boolean) {
    }
}
