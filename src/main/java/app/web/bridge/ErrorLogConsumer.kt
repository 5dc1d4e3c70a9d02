/*
 * An RxJava error consumer that passes the throwable's message to Logger.e. The type parameter
 * plays no part in the logic, so the one shared instance serves any stream.
 */
package app.web.bridge

import app.log2.Logger
import io.reactivex.functions.Consumer

internal class ErrorLogConsumer<T> : Consumer<Throwable> {
    override fun accept(t: Throwable?) {
        Logger.e(t!!.message)
    }

    companion object {
        val instance = ErrorLogConsumer<Any>()
    }
}
