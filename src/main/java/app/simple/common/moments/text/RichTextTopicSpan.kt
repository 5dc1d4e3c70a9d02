package app.simple.common.moments.text

import android.support.v4.content.ContextCompat
import android.text.style.ForegroundColorSpan
import me.zennerel.simple.R
import me.zennerel.simple.moments.widget.RichTextView

/**
 * The "#topic" label at the head of a moment text, drawn in the topic colour.
 */
class RichTextTopicSpan(textView: RichTextView, val extraSpace: Int, val topic: String) :
        ForegroundColorSpan(ContextCompat.getColor(textView.context, R.color.mo_text_topic))
