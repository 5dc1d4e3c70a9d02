/*
 * Error consumer for Rx subscriptions that only prints the stack trace.
 */
package app.album.loader

import io.reactivex.functions.Consumer

object ErrorLogger: Consumer<Throwable> {
    override fun accept(error: Throwable?) {
        error?.printStackTrace()
    }
}
