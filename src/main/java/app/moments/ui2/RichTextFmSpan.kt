/*
 * Span for fm text in a RichTextView. A tap sends the span's tag to clickListener.onFmClick.
 */
package app.moments.ui2

import android.text.TextPaint
import android.view.View
import me.zennerel.simple.moments.widget.RichTextView

/**
 * Takes the view's text color through applyTextColor, without underline.
 */
internal class RichTextFmSpan(private val textView: RichTextView) : RichTextView.TagClickableSpan() {
    override fun onClick(widget: View) {
        // A non-String tag arrives as null, and a missing spanClick makes this a no-op.
        textView.clickListener?.onFmClick(tag as? String)
    }

    override fun updateDrawState(ds: TextPaint) {
        textView.applyTextColor(ds)
        // This runs on every draw, so any underline already set on the paint is cleared.
        ds.isUnderlineText = false
    }
}
