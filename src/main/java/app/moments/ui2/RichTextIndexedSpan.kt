/*
 * Clickable span for one tagged piece of a RichTextView. A tap reports the span's index and text
 * to the view's click listener, if there is one. The span draws in the translucent color without
 * an underline.
 */
package app.moments.ui2

import android.text.TextPaint
import android.view.View
import me.zennerel.simple.R
import me.zennerel.simple.moments.widget.RichTextView

internal class RichTextIndexedSpan(private val textView: RichTextView, private val index: Int, private val text: String) : RichTextView.TagClickableSpan() {
    override fun onClick(widget: View) {
        textView.clickListener?.onSpanClick(index, text)
    }

    override fun updateDrawState(ds: TextPaint) {
        ds.color = textView.context.resources.getColor(R.color.translucent_color)
        // Uses 16 times the display density (16dp in pixels), so the system font scale does not
        // change the size.
        ds.textSize = textView.context.resources.displayMetrics.density * 16f
        ds.isUnderlineText = false
    }
}
