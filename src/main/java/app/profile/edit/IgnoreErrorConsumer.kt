/*
 * Discards every error, so an event stream's failure is dropped without any effect.
 */
package app.profile.edit

import io.reactivex.functions.Consumer

internal object IgnoreErrorConsumer : Consumer<Throwable> {
    override fun accept(unused: Throwable) {
    }
}
