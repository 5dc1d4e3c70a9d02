package app.input

import android.widget.EditText
import e.a.d.f_2
import me.zennerel.simple.R
import me.zennerel.simple.core.widget.DeletableEditText

/**
 * 清空编辑框内容的消费者。
 *
 */
internal class ClearTextConsumer<T>(val editText: DeletableEditText) : f_2<Any> {

    /**
     * The event value is ignored, and any emission empties the content field.
     */
    override fun accept(o: Any) {
        editText.findViewById<EditText>(R.id.et_content).setText("")
    }
}
