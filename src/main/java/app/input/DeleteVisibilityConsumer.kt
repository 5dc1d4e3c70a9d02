package app.input

import android.view.View
import android.widget.FrameLayout
import c.e.a.c.c_2
import e.a.d.f_2
import me.zennerel.simple.R
import me.zennerel.simple.core.widget.DeletableEditText

/**
 * 编辑框传入文字按钮显示消费者。
 *
 */
internal class DeleteVisibilityConsumer<T>(val editText: DeletableEditText) : f_2<c_2> {

    /**
     * The delete button shows only while the text is non-empty. Null text counts as empty and
     * hides it.
     */
    override fun accept(event: c_2) {
        val text = event.a()?.toString() ?: ""
        if (text.isNotEmpty()) {
            editText.findViewById<FrameLayout>(R.id.fl_delete).visibility = View.VISIBLE
        } else {
            editText.findViewById<FrameLayout>(R.id.fl_delete).visibility = View.GONE
        }
    }
}
