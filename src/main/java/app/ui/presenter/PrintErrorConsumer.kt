/*
 * RxJava error consumer that only prints the stack trace; one shared instance is provided.
 */
package app.ui.presenter

import io.reactivex.functions.Consumer

class PrintErrorConsumer<T> : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        t.printStackTrace()
    }

    companion object {
        val instance = PrintErrorConsumer<Any>()
    }
}
