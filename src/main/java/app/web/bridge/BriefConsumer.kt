/*
 * Adapts a Kotlin function to an RxJava Consumer of Brief, so that each emitted item is handed to
 * the block after a non-null assertion.
 */
package app.web.bridge

import io.reactivex.functions.Consumer
import me.zennerel.simple.account.model.Brief

internal class BriefConsumer(private val block: (Brief) -> Unit) : Consumer<Brief> {
    override fun accept(t: Brief?) {
        block.invoke(t!!)
    }
}
