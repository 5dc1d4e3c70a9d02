/*
 * Empty subscriber that drops the bind flow's plain-number login update result.
 */
package account.login

import io.reactivex.functions.Consumer

internal object DefaultBindConsumer : Consumer<Boolean> {
    override fun accept(t: Boolean) {
    }
}
