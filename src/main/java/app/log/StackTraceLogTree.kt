/*
 * Prints the stack trace of any attached throwable for every priority except verbose and debug;
 * tag and message are ignored.
 */
package app.log

import android.util.Log
import app.log2.Logger

class StackTraceLogTree : Logger.Tree() {

    override fun write(priority: Int, tag: String?, message: String, t: Throwable?) {
        if (priority != Log.VERBOSE && priority != Log.DEBUG) {
            t?.printStackTrace()
        }
    }
}
