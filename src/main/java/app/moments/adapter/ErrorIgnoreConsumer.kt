/*
 * Discards every error it receives, so a failing stream ends quietly.
 */
package app.moments.adapter

import io.reactivex.functions.Consumer

object ErrorIgnoreConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable) {}
}
