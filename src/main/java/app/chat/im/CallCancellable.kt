/*
 * Cancels an OkHttp call when a subscription is disposed, printing any exception instead of
 * throwing it.
 */
package app.chat.im

import io.reactivex.functions.Cancellable
import okhttp3.Call

class CallCancellable(private val call: Call) : Cancellable {

    override fun cancel() {
        try {
            call.cancel()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
