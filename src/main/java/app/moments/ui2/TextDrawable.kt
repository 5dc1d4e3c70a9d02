/*
 * Drawable that paints a single line of text with the given Paint. Its intrinsic size is the
 * measured text width by the text size. Assigning text goes through TextDrawableProperty, which
 * resizes the bounds and triggers a redraw.
 */
package app.moments.ui2

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable

class TextDrawable(var paint: Paint, var baseline: Int = 0) : Drawable() {
    var text by TextDrawableProperty("", "", this)

    override fun draw(canvas: Canvas) {
        val bounds = canvas.clipBounds
        val top = bounds.top

        // Text starts at x = 0, and its baseline is offset from the clip top: baseline 12 with a
        // clip top of 5 draws at y = 17.
        canvas.drawText(text, 0f, (baseline + top).toFloat(), paint)
    }

    override fun getIntrinsicWidth(): Int = paint.measureText(text).toInt()
    override fun getIntrinsicHeight(): Int = paint.textSize.toInt()
    /**
     * Alpha and color filters are ignored, so the color comes only from the paint.
     */
    override fun setAlpha(alpha: Int) {}
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
    override fun setColorFilter(colorFilter: ColorFilter?) {}
}
