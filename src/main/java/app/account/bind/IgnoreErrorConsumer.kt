/*
 * Error handler that drops every throwable it receives without acting on it.
 */
package app.account.bind

import io.reactivex.functions.Consumer

internal object IgnoreErrorConsumer : Consumer<Throwable> {

    override fun accept(e: Throwable) {
        //Not used
    }
}
