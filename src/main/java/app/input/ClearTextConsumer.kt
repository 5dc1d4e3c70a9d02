/*
 * Rx consumer that ignores the emitted value and empties the text of the inner EditText found by
 * the et_content id.
 */
package app.input

import android.widget.EditText
import io.reactivex.functions.Consumer
import me.zennerel.simple.R
import me.zennerel.simple.core.widget.DeletableEditText

/**
 * 清空编辑框内容的消费者。
 *
 */
internal class ClearTextConsumer(val editText: DeletableEditText) : Consumer<Any> {

    override fun accept(o: Any) {
        editText.findViewById<EditText>(R.id.et_content).setText("")
    }
}
