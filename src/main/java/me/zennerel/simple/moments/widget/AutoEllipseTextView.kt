/*
 * Makes a text view show as many whole lines as its measured height holds, and ends the last line
 * with an ellipsis.
 */
package me.zennerel.simple.moments.widget

import android.content.Context
import android.graphics.Canvas
import android.support.v7.widget.AppCompatTextView
import android.text.TextUtils
import android.util.AttributeSet

class AutoEllipseTextView @JvmOverloads constructor(
		context: Context,
		attrs: AttributeSet? = null,
		defStyle: Int = 0
) : AppCompatTextView(context, attrs, defStyle) {
	private var linesFitted = false

	init {
		ellipsize = TextUtils.TruncateAt.END
	}

	/**
	 * Integer division truncates. A height of 100 px with a line height of 30 px gives 3 lines.
	 */
	private fun fitLinesToHeight() {
		setLines((measuredHeight).div(lineHeight))
	}

	override fun onDraw(canvas: Canvas) {
		// Fits the lines only once, on the first draw after measuring. Later size changes do not
		// refit.
		if (!linesFitted) {
			fitLinesToHeight()
			linesFitted = true
		}
		super.onDraw(canvas)
	}

}
