/*
 * Stores each emitted user id in SimpleApp's currentUserId before passing it on to block.
 */
package app.web.bridge

import io.reactivex.functions.Consumer
import me.zennerel.simple.SimpleApp

internal class UserIdConsumer(private val block: (Int) -> Unit) : Consumer<Int> {
    override fun accept(t: Int?) {
        SimpleApp.instance.currentUserId = t!!
        block.invoke(t)
    }
}
