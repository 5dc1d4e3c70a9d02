/*
 * Consumes text-change events and shows the fl_delete button only while the field has text.
 */
package app.input

import android.view.View
import android.widget.FrameLayout
import com.jakewharton.rxbinding2.widget.TextViewTextChangeEvent
import io.reactivex.functions.Consumer
import me.zennerel.simple.R
import me.zennerel.simple.core.widget.DeletableEditText

/**
 * 编辑框传入文字按钮显示消费者。
 *
 */
internal class DeleteVisibilityConsumer(val editText: DeletableEditText) : Consumer<TextViewTextChangeEvent> {

    override fun accept(event: TextViewTextChangeEvent) {
        // A null text becomes an empty string, so the button is hidden.
        val text = event.text()?.toString() ?: ""
        if (text.isNotEmpty()) {
            editText.findViewById<FrameLayout>(R.id.fl_delete).visibility = View.VISIBLE
        } else {
            editText.findViewById<FrameLayout>(R.id.fl_delete).visibility = View.GONE
        }
    }
}
