/*
 * Prints the stack trace of an error it receives; a null error is ignored.
 */
package account.login

import io.reactivex.functions.Consumer

internal object PrintStackTraceConsumer : Consumer<Throwable> {
    override fun accept(throwable: Throwable?) {
        throwable?.printStackTrace()
    }
}
