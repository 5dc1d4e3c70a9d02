/*
 * Builds a new antialiased, left-aligned TextPaint that takes the edit text's hint color and
 * typeface as they are when it is invoked.
 */
package app.moments.ui2

import android.graphics.Paint
import android.text.TextPaint
import me.zennerel.simple.moments.widget.PrefixSuffixEditText

class HintPaintFactory(private val editText: PrefixSuffixEditText) : () -> TextPaint {
    override fun invoke(): TextPaint = TextPaint().apply {
        color = editText.currentHintTextColor
        textAlign = Paint.Align.LEFT
        isAntiAlias = true
        typeface = editText.typeface
    }
}
