/*
 * Lays out children in flowing lines: left to right wrapping downward when orientation is
 * HORIZONTAL, or top to bottom wrapping rightward for any other value. onMeasure measures each
 * shown child, picks its line and stores its top-left position in the child's LayoutParams.
 * onLayout only reads those positions back, so it relies on a measure pass having run first.
 * Spacing comes from a child's own LayoutParams when set, otherwise from the layout's defaults,
 * and a child may force a new line. When maxLine is positive, children past that line are set GONE
 * and flagged so that a later measure can show them again.
 */
package me.zennerel.simple.moments.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import me.zennerel.simple.R;

public class FlowLayout extends ViewGroup {

    // orientation value that lays children out in rows
    private static final int HORIZONTAL = 0;

    /**
     * Default gaps in pixels, used for children whose LayoutParams leave spacing unset.
     */
    public int horizontalSpacing = 0;
    public int verticalSpacing = 0;
    /**
     * 0 means HORIZONTAL; every other value gives the vertical flow.
     */
    public int orientation = 0;
    /**
     * Turns on the spacing and new-line guides drawn by drawMarkers.
     */
    public boolean debugMarkers = false;

    public FlowLayout(Context context) {
        super(context);
        readAttributes(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    /**
     * Line limit; zero or below, including the default -1, means no limit.
     */
    public int maxLine = -1;

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Space available inside the padding; in UNSPECIFIED mode it is not used for wrapping.
        int widthSize = MeasureSpec.getSize(widthMeasureSpec) - getPaddingRight()
                - getPaddingLeft();
        int heightSize = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop()
                - getPaddingBottom();

        // The loop works in length along a line and thickness across lines, so the same code
        // serves both orientations.
        int sizeDimension = orientation == HORIZONTAL ? widthSize : heightSize;

        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);

        int mode = orientation == HORIZONTAL ? modeWidth : modeHeight;

        final int count = getChildCount();
        // line counts lines started so far, lineThickness is the current line's thickness
        // including spacing, paneThickness sums finished lines, and childLength is the next
        // child's start offset along the line.
        int line = 1;
        int lineThickness = 0;
        int paneThickness = 0;
        int maxLength = 0;

        int childLength = 0;
        int childThickness = 0;
        int totalThickness = 0;

        // Measure children to fill layout
        for (int i = 0; i < count; i += 1) {
            final View child = getChildAt(i);
            // Children hidden by an earlier overflow pass are measured again and shown once they
            // fit (below). A child set GONE elsewhere stays hidden.
            final boolean hiddenByLimit = ((LayoutParams) child.getLayoutParams()).hiddenByLimit;
            if (child.getVisibility() == GONE && !hiddenByLimit) continue;
            final LayoutParams lp = (LayoutParams) child.getLayoutParams();
            // Each child is measured against the whole parent spec minus padding, not against the
            // space left on its line.
            child.measure(getChildMeasureSpec(widthMeasureSpec,
                    getPaddingLeft() + getPaddingRight(), lp.width), getChildMeasureSpec(
                    heightMeasureSpec,
                    getPaddingTop() + getPaddingBottom(), lp.height));
            final int hSpacing = getItemHorizontalSpacing(lp);
            final int vSpacing = getItemVerticalSpacing(lp);

            int length, thickness;
            int spacingLength;
            int spacingThickness;
            if (orientation == HORIZONTAL) {
                length = child.getMeasuredWidth();
                thickness = child.getMeasuredHeight();
                spacingLength = hSpacing;
                spacingThickness = vSpacing;
            } else {
                length = child.getMeasuredHeight();
                thickness = child.getMeasuredWidth();
                spacingLength = vSpacing;
                spacingThickness = hSpacing;
            }

            // newChildLength is where this child would end, and childLength adds its spacing to
            // give the next start. Example, width 100, spacing 10, children 40 wide: the first
            // ends at 40, the second at 90, and the third would end at 140, past 100, so it wraps.
            int newChildLength = childLength + length;
            childLength = newChildLength + spacingLength;
            // A child too long for an empty line stays on it instead of wrapping past it.
            final boolean newLine = LayoutParams.isNewLine(lp)
                    || (mode != MeasureSpec.UNSPECIFIED && newChildLength > sizeDimension
                    && newChildLength > length);
            // Under an UNSPECIFIED spec only a forced newLine wraps. childLength is zero only
            // before the first shown child, so that child is the only one that never wraps for
            // size, and a forced newLine on it adds no thickness but still counts toward maxLine.
            if (newLine) {
                line++;
                // Past the limit, this child and all later shown ones are hidden and the loop
                // stops, so they add nothing to the measured size.
                if (maxLine > 0 && line > maxLine) {
                    // Starting at i hides the overflowing child too; children already GONE keep
                    // whatever flag they have.
                    for (int j = i; j < count; j += 1) {
                        final View v = getChildAt(j);
                        if (v.getVisibility() != GONE) {
                            v.setVisibility(View.GONE);
                            ((LayoutParams) v.getLayoutParams()).hiddenByLimit = true;
                        }
                    }
                    break;
                }
                // The wrapped child starts the new line at offset 0, and the finished line's
                // thickness, spacing included, moves into paneThickness.
                newChildLength = length;
                childLength = length + spacingLength;
                paneThickness += lineThickness;
                lineThickness = thickness + spacingThickness;
                childThickness = thickness;
            } else {
                // The line's thickness is its thickest child plus that child's spacing, while
                // childThickness tracks the thickest child without spacing.
                lineThickness = Math.max(lineThickness, thickness + spacingThickness);
                childThickness = Math.max(childThickness, thickness);
            }
            // Reached only when the child fits under the limit, so a child hidden by an earlier
            // pass is shown again here.
            if (hiddenByLimit) {
                lp.hiddenByLimit = false;
                child.setVisibility(View.VISIBLE);
            }

            int x;
            int y;

            if (orientation == HORIZONTAL) {
                // newChildLength minus length is the child's start offset along the line, and
                // paneThickness is the summed thickness of the lines before it.
                x = getPaddingLeft() + newChildLength - length;
                y = getPaddingTop() + paneThickness;
            } else {
                x = getPaddingLeft() + paneThickness;
                y = getPaddingTop() + newChildLength - length;
            }
            lp.setPosition(x, y);
            // maxLength is the longest line end, not counting trailing spacing.
            maxLength = Math.max(maxLength, newChildLength);
            // The last line counts by childThickness, so its trailing spacing is left out; e.g.
            // two rows of 30-high children with vertical spacing 10 give 40 + 30 = 70.
            totalThickness = paneThickness + childThickness;
        }

        if (orientation == HORIZONTAL) {
            maxLength += getPaddingLeft() + getPaddingRight();
            totalThickness += getPaddingBottom() + getPaddingTop();
        } else {
            maxLength += getPaddingBottom() + getPaddingTop();
            totalThickness += getPaddingLeft() + getPaddingRight();
        }

        // Measurement of the whole viewgroup.
        if (orientation == HORIZONTAL) {
            // resolveSize lets an EXACTLY spec win and caps the content size at an AT_MOST limit.
            setMeasuredDimension(resolveSize(maxLength, widthMeasureSpec),
                    resolveSize(totalThickness, heightMeasureSpec));
        } else {
            setMeasuredDimension(resolveSize(totalThickness, widthMeasureSpec),
                    resolveSize(maxLength, heightMeasureSpec));
        }
    }

    public final int getItemHorizontalSpacing(LayoutParams lp) {
        // hSpacing equal to unsetValue (-1) means no per-child value, so the layout default
        // applies; an explicit 0 overrides the default.
        return lp.hasHSpacing() ? LayoutParams.getHSpacing(lp) : horizontalSpacing;
    }

    public final int getItemVerticalSpacing(LayoutParams lp) {
        return lp.hasVSpacing() ? LayoutParams.getVSpacing(lp) : verticalSpacing;
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        final int count = getChildCount();
        for (int i = 0; i < count; i += 1) {
            final View child = getChildAt(i);
            final LayoutParams lp = (LayoutParams) child.getLayoutParams();
            // Stored positions already include padding and are relative to this layout, so l, t, r
            // and b are not needed.
            child.layout(LayoutParams.getX(lp), LayoutParams.getY(lp),
                    LayoutParams.getX(lp) + child.getMeasuredWidth(),
                    LayoutParams.getY(lp) + child.getMeasuredHeight());
        }
    }

    @Override
    public LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    public LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    @Override
    public boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Returning false for other params makes ViewGroup convert them through
        // generateLayoutParams(ViewGroup.LayoutParams), which keeps the casts in onMeasure and
        // onLayout valid.
        return p instanceof LayoutParams;
    }

    // reads horizontal spacing, vertical spacing, orientation and debug flag by styleable index
    public final void readAttributes(Context context, AttributeSet attributeSet) {
        // Missing attributes fall back to 0 spacing, HORIZONTAL and no markers, and recycle in
        // finally runs even if a read throws.
        TypedArray a = context.obtainStyledAttributes(attributeSet, R.styleable.FlowLayout);
        try {
            horizontalSpacing = a.getDimensionPixelSize(R.styleable.FlowLayout_horizontalSpacing, 0);
            verticalSpacing = a
                    .getDimensionPixelSize(R.styleable.FlowLayout_verticalSpacing, 0);
            orientation = a.getInteger(R.styleable.FlowLayout_orientation, HORIZONTAL);
            debugMarkers = a.getBoolean(R.styleable.FlowLayout_debugDraw, false);
        } finally {
            a.recycle();
        }
    }

    public void setMaxLine(int maxLine) {
        this.maxLine = maxLine;
    }

    @Override
    public boolean drawChild(Canvas canvas, View child, long drawingTime) {
        // Markers are drawn after each child so they sit on top of it.
        final boolean more = super.drawChild(canvas, child, drawingTime);
        this.drawMarkers(canvas, child);
        return more;
    }

    public void setWidth(int width) {
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        // Edits the current params in place, so layout params must already be set; setLayoutParams
        // then requests a new layout.
        layoutParams.width = width;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        this.setLayoutParams(layoutParams);
    }

    public final void drawMarkers(Canvas canvas, View child) {
        if (!debugMarkers)
            return;
        // Yellow marks per-child spacing, green the layout default, and red a forced new line.
        final Paint paint, arrowPaint, newLinePaint;
        paint = createPaint(Color.YELLOW);
        arrowPaint = createPaint(Color.GREEN);
        newLinePaint = createPaint(Color.RED);
        LayoutParams lp = (LayoutParams) child.getLayoutParams();
        float x, y;
        // An unset per-child spacing is -1, so only a positive per-child value takes this branch;
        // otherwise the default is drawn if it is positive.
        if (LayoutParams.getHSpacing(lp) > 0) {
            x = child.getRight();
            y = child.getTop() + (child.getHeight() / 2.0f);
            canvas.drawLine(x, y, x + LayoutParams.getHSpacing(lp), y, paint);
            // The two short strokes set 4 pixels back from the end form the arrowhead.
            canvas.drawLine(x + LayoutParams.getHSpacing(lp) - 4.0f, y - 4.0f, x
                    + LayoutParams.getHSpacing(lp), y, paint);
            canvas.drawLine(x + LayoutParams.getHSpacing(lp) - 4.0f, y + 4.0f, x
                    + LayoutParams.getHSpacing(lp), y, paint);
        } else if (horizontalSpacing > 0) {
            x = child.getRight();
            y = child.getTop() + (child.getHeight() / 2.0f);
            canvas.drawLine(x, y, x + horizontalSpacing, y, arrowPaint);
            canvas.drawLine(x + horizontalSpacing - 4.0f, y - 4.0f, x + horizontalSpacing,
                    y, arrowPaint);
            canvas.drawLine(x + horizontalSpacing - 4.0f, y + 4.0f, x + horizontalSpacing,
                    y, arrowPaint);
        }

        if (LayoutParams.getVSpacing(lp) > 0) {
            x = child.getLeft() + (child.getWidth() / 2.0f);
            y = child.getBottom();
            canvas.drawLine(x, y, x, y + LayoutParams.getVSpacing(lp), paint);
            canvas.drawLine(x - 4.0f, y + LayoutParams.getVSpacing(lp) - 4.0f, x, y
                    + LayoutParams.getVSpacing(lp), paint);
            canvas.drawLine(x + 4.0f, y + LayoutParams.getVSpacing(lp) - 4.0f, x, y
                    + LayoutParams.getVSpacing(lp), paint);
        } else if (verticalSpacing > 0) {
            x = child.getLeft() + (child.getWidth() / 2.0f);
            y = child.getBottom();
            canvas.drawLine(x, y, x, y + verticalSpacing, arrowPaint);
            canvas.drawLine(x - 4.0f, y + verticalSpacing - 4.0f, x, y + verticalSpacing,
                    arrowPaint);
            canvas.drawLine(x + 4.0f, y + verticalSpacing - 4.0f, x, y + verticalSpacing,
                    arrowPaint);
        }

        if (LayoutParams.isNewLine(lp)) {
            // The red tick crosses the flow direction at the child's leading edge.
            if (orientation == HORIZONTAL) {
                x = child.getLeft();
                y = child.getTop() + (child.getHeight() / 2.0f);
                canvas.drawLine(x, y - 6.0f, x, y + 6.0f, newLinePaint);
            } else {
                x = child.getLeft() + (child.getWidth() / 2.0f);
                y = child.getTop();
                canvas.drawLine(x - 6.0f, y, x + 6.0f, y, newLinePaint);
            }
        }
    }

    public final Paint createPaint(int color) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(color);
        paint.setStrokeWidth(2.0f);
        return paint;
    }

    public static class LayoutParams extends ViewGroup.LayoutParams {
        /**
         * -1 marks spacing as unset; hasHSpacing and hasVSpacing compare against it.
         */
        public static int unsetValue = -1;
        /**
         * Top-left position written by onMeasure and read back by onLayout.
         */
        public int x;
        public int y;

        public int hSpacing = unsetValue;
        public int vSpacing = unsetValue;
        public boolean newLine = false;
        // set while the layout itself hides the child for the line limit
        public boolean hiddenByLimit = false;

        public LayoutParams(int w, int h) {
            super(w, h);
        }

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            readAttributes(c, attrs);
        }

        /**
         * Takes only width and height from the given params, so spacing stays unset and newLine
         * stays false.
         */
        public LayoutParams(ViewGroup.LayoutParams lp) {
            super(lp);
        }

        public boolean hasHSpacing() {
            return hSpacing != unsetValue;
        }

        public boolean hasVSpacing() {
            return vSpacing != unsetValue;
        }

        public static int getHSpacing(LayoutParams lp) {
            return lp.hSpacing;
        }

        public static int getVSpacing(LayoutParams lp) {
            return lp.vSpacing;
        }

        public static boolean isNewLine(LayoutParams lp) {
            return lp.newLine;
        }

        public static int getX(LayoutParams lp) {
            return lp.x;
        }

        public static int getY(LayoutParams lp) {
            return lp.y;
        }

        public void setPosition(int x, int y) {
            this.x = x;
            this.y = y;
        }

        // reads horizontal spacing, vertical spacing and new-line flag by styleable index
        public final void readAttributes(Context c, AttributeSet attributeSet) {
            // Missing attributes leave spacing at unsetValue, so the layout defaults apply, and
            // leave newLine false.
            TypedArray a = c.obtainStyledAttributes(attributeSet,
                    R.styleable.FlowLayout_LayoutParams);
            try {
                hSpacing = a.getDimensionPixelSize(
                        R.styleable.FlowLayout_LayoutParams_layout_horizontalSpacing,
                        unsetValue);
                vSpacing = a.getDimensionPixelSize(
                        R.styleable.FlowLayout_LayoutParams_layout_verticalSpacing,
                        unsetValue);
                newLine = a.getBoolean(
                        R.styleable.FlowLayout_LayoutParams_layout_newLine,
                        false);
            } finally {
                a.recycle();
            }
        }
    }
}
