/*
 * Creates a TextDrawable that draws with the edit text's current paint.
 */
package app.moments.ui2

import me.zennerel.simple.moments.widget.PrefixSuffixEditText

class PrefixTextDrawableFactory(private val editText: PrefixSuffixEditText) : () -> TextDrawable {
    override fun invoke(): TextDrawable = TextDrawable(editText.paint)
}
