/*
 * Opens ServerDownActivity with the server message in the "message" extra, replacing the current
 * task without animation.
 */
package app.startup

import android.content.Intent
import io.reactivex.functions.Consumer
import me.zennerel.simple.core.common.activity.ServerDownActivity

class ServerDownConsumer(private val host: AppController) : Consumer<String> {

    override fun accept(it: String) {
        val intent = Intent(host.app, ServerDownActivity::class.java)
        // CLEAR_TASK only works with NEW_TASK, which also allows starting from the application
        // context.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.putExtra("message", it)
        host.app.startActivity(intent)
    }
}
