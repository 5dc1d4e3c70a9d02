/*
 * Accepts Boolean results and discards them, for subscriptions whose value goes unused.
 */
package app.profile.edit

import io.reactivex.functions.Consumer

object IgnoreBooleanConsumer : Consumer<Boolean> {
    override fun accept(t: Boolean) {
        // do nothing
    }
}
