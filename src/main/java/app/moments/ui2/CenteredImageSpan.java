/*
 * Draws an ImageSpan's drawable centered on the vertical middle of the font rather than on its
 * baseline. getSize rewrites the line's font metrics so that the drawable's height sits around
 * that middle. draw then translates the canvas to the matching top edge before painting.
 */
package app.moments.ui2;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class CenteredImageSpan extends ImageSpan {

    public CenteredImageSpan(Drawable b) {
        super(b);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text,
                     int start, int end, float x,
                     int top, int y, int bottom, Paint paint) {
        Drawable b = getDrawable();
        canvas.save();

        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // Example: baseline y 100, ascent -20, descent 5 and a drawable 16 tall give 100 + 5 - 12
        // - 8 = 85, so the drawable spans 85 to 101 around the font middle of about 92.5.
        int transY = y + fm.descent - (fm.descent - fm.ascent) / 2 - (b.getBounds().bottom - b.getBounds().top) / 2;
        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getSize(Paint paint, CharSequence text,
                       int start, int end,
                       Paint.FontMetricsInt fm) {
        Drawable b = getDrawable();
        Rect bounds = b.getBounds();
        if (fm != null) {
            Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
            int fontHeight = fontMetricsInt.descent - fontMetricsInt.ascent;
            int drHeight = bounds.bottom - bounds.top;
            int centerY = fontMetricsInt.ascent + fontHeight / 2;

            // Top and bottom are set equal to ascent and descent, so the line's metrics take the
            // drawable's height centered on the font middle.
            fm.ascent = centerY - drHeight / 2;
            fm.top = fm.ascent;
            fm.bottom = centerY + drHeight / 2;
            fm.descent = fm.bottom;
        }

        // Width is bounds.right, which equals the drawable's width only when its left bound is 0.
        return bounds.right;
    }
}
