package app.input

import e.a.d.f_2
import me.zennerel.simple.core.widget.DeletableEditText

/**
 * 自定义清空回调消费者。
 *
 */
internal class ClearCallbackConsumer<T>(val editText: DeletableEditText) : f_2<Any> {

    /**
     * Does nothing when no click listener has been set on the edit text.
     */
    override fun accept(o: Any) {
        editText.clickListener?.onClick()
    }
}
