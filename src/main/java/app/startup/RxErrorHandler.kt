/*
 * Global RxJava error handler, installed by AppController.subscribeEvents, which first unwraps
 * UndeliverableException and then chooses by type. I/O and interruption errors are dropped.
 * NullPointerException, IllegalArgumentException and IllegalStateException go to the current
 * thread's uncaught-exception handler. Everything else is only logged as a warning.
 */
package app.startup

import io.reactivex.exceptions.UndeliverableException
import io.reactivex.functions.Consumer
import timber.log.Timber
import java.io.IOException

/**
 * 剥离不重要的异常
 */
object RxErrorHandler : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        val isWrapped = throwable is UndeliverableException
        // Uses the cause when one is present, e.g. an UndeliverableException wrapping an
        // IOException is dropped silently.
        val e = if (isWrapped) throwable.cause ?: throwable else throwable
        when (e) {
            is IOException -> return
            is InterruptedException -> return
            is RuntimeException -> {
                when (e) {
                    is NullPointerException,
                    is IllegalArgumentException -> {
                        Thread.currentThread().uncaughtExceptionHandler.uncaughtException(Thread.currentThread(), e)
                        return
                    }
                    is IllegalStateException -> {
                        Thread.currentThread().uncaughtExceptionHandler.uncaughtException(Thread.currentThread(), e)
                        return
                    }
                    else -> {
                        Timber.w("Undeliverable exception received, not sure what to do")
                        return
                    }
                }
            }
            else -> {
                Timber.w("Undeliverable exception received, not sure what to do")
                return
            }
        }
    }
}
