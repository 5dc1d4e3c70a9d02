/*
 * Rx consumer that ignores the emitted value and calls onClick on the edit text's clickListener,
 * but only if one is set.
 */
package app.input

import io.reactivex.functions.Consumer
import me.zennerel.simple.core.widget.DeletableEditText

/**
 * 自定义清空回调消费者。
 *
 */
internal class ClearCallbackConsumer(val editText: DeletableEditText) : Consumer<Any> {

    override fun accept(o: Any) {
        editText.clickListener?.onClick()
    }
}
