/*
 * Starts the main or welcome activity from a given context; both methods do nothing when the
 * context is null.
 */
package navigation

import android.content.Context
import android.content.Intent
import me.zennerel.simple.SimpleApp
import me.zennerel.simple.main.activity.MainActivity
import me.zennerel.simple.main.activity.WelcomeActivity

class MainNavigator {
    companion object {
        fun create() = MainNavigator()
    }

    /**
     * 打开首页
     *
     * @param context Activity的上下文
     */
    fun openMain(context: Context?) {
        context ?: return
        val intent = Intent(context, MainActivity::class.java)
        // If the app is not ready yet, the main activity starts in a new task that clears the
        // current one, so earlier screens are removed.
        if (!SimpleApp.instance.ready) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        }
        context.startActivity(intent)
    }

    /**
     * 打开欢迎页
     *
     * @param context Activity的上下文
     */
    fun openWelcome(context: Context?) {
        context ?: return
        val intent = Intent(context, WelcomeActivity::class.java)
        context.startActivity(intent)
    }
}
