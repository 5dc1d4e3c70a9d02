/*
 * Discards errors from the token refresh call, so a failed refresh changes nothing.
 */
package app.network.auth

import io.reactivex.functions.Consumer

object IgnoreErrorConsumer : Consumer<Throwable?> {
    override fun accept(throwable: Throwable?) {
    }
}
