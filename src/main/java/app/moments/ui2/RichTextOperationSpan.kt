/*
 * A click sends the span's tag to the RichTextView's clickListener.onOperationClick. The draw step
 * overrides both the colour and the underline on the paint it is given.
 */
package app.moments.ui2

import android.text.TextPaint
import android.view.View
import me.zennerel.simple.R
import me.zennerel.simple.moments.widget.RichTextView

/**
 * Colors the span with theme_color, not the view's own text color.
 */
internal class RichTextOperationSpan(private val textView: RichTextView) : RichTextView.TagClickableSpan() {
    override fun onClick(widget: View) {
        // A non-String tag arrives as null, and a missing spanClick makes this a no-op.
        textView.clickListener?.onOperationClick(tag as? String)
    }

    override fun updateDrawState(ds: TextPaint) {
        // The colour is resolved through the view's context on every draw; nothing is cached.
        ds.color = textView.context.resources.getColor(R.color.theme_color)
        ds.isUnderlineText = false
    }
}
