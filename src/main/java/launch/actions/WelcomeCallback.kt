/*
 * Consumer that ignores its value and, if the WelcomeActivity has a presenter, opens the login
 * screen.
 */
package launch.actions

import io.reactivex.functions.Consumer
import me.zennerel.simple.main.activity.WelcomeActivity

internal class WelcomeCallback<T>(private val activity: WelcomeActivity) : Consumer<Any> {
    override fun accept(t: Any) {
        activity.presenter?.openLoginScreen()
    }
}
