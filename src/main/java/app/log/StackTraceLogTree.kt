package app.log

import android.util.Log
import app.log2.b_2

class StackTraceLogTree : b_2.a_2() {

    /**
     * Only the throwable is printed, and only for priorities other than VERBOSE and DEBUG. The
     * message is dropped.
     */
    override fun a(priority: Int, tag: String?, message: String, t: Throwable?) {
        if (priority != Log.VERBOSE && priority != Log.DEBUG) {
            t?.printStackTrace()
        }
    }
}
