/*
 * RxJava success consumer that discards a Boolean result; one shared instance is provided.
 */
package app.ui.presenter

import io.reactivex.functions.Consumer

class IgnoreBooleanConsumer<T> : Consumer<Boolean> {
    override fun accept(t: Boolean) {
        // do nothing
    }

    companion object {
        val instance = IgnoreBooleanConsumer<Any>()
    }
}
