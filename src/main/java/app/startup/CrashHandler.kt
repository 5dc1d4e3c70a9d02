/*
 * Uncaught-exception handler that prints the stack trace and then delegates to the default handler
 * captured at construction, or to one set later through setDefaulthandler. If there is no
 * delegate, it kills its own process.
 */
package app.startup

class CrashHandler : Thread.UncaughtExceptionHandler {

    private var defaultHandler: Thread.UncaughtExceptionHandler?

    init {
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler()
    }

    fun setDefaulthandler(handler: Thread.UncaughtExceptionHandler?) {
        defaultHandler = handler
    }

    override fun uncaughtException(thread: Thread, ex: Throwable) {
        logError(ex)
        defaultHandler?.uncaughtException(thread, ex) ?: let {
            android.os.Process.killProcess(android.os.Process.myPid())
        }
    }

    fun logError(ex: Throwable?) {
        ex?.printStackTrace()
    }
}
