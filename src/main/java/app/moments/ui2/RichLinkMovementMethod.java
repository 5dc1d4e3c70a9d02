/*
 * Makes ClickableSpans in a TextView respond to touch. A press selects the span under the finger,
 * a release calls its onClick, and a RichTextView is then flagged as span-clicked. Touches that
 * land off any span clear the selection, go to LinkMovementMethod, and report false. Other
 * actions, such as moves, go to Touch for scrolling.
 */
package app.moments.ui2;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.Touch;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

import me.zennerel.simple.moments.widget.RichTextView;

public class RichLinkMovementMethod extends LinkMovementMethod {
    /**
     * Created on the first getInstance call and reused after that.
     */
    public static RichLinkMovementMethod instance;

    public static RichLinkMovementMethod getInstance() {
        if (instance == null) {
            instance = new RichLinkMovementMethod();
        }

        return instance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();

        if (action != MotionEvent.ACTION_UP
                && action != MotionEvent.ACTION_DOWN) {
            return Touch.onTouchEvent(widget, buffer, event);
        }
        // Converts the touch from view coordinates to layout coordinates. Example: x 50, left
        // padding 10 and scrollX 0 give 40.
        int x = (int) event.getX();
        int y = (int) event.getY();
        x -= widget.getTotalPaddingLeft();
        y -= widget.getTotalPaddingTop();
        x += widget.getScrollX();
        y += widget.getScrollY();

        Layout layout = widget.getLayout();
        int line = layout.getLineForVertical(y);
        // getOffsetForHorizontal returns the nearest character offset, so a touch past the end of
        // a line maps to that line's last offset.
        int off = layout.getOffsetForHorizontal(line, x);

        ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);

        if (link.length != 0) {
            if (action == MotionEvent.ACTION_UP) {
                // Only the first span returned at this offset is used.
                link[0].onClick(widget);
            } else if (action == MotionEvent.ACTION_DOWN) {
                Selection.setSelection(buffer, buffer.getSpanStart(link[0]), buffer.getSpanEnd(link[0]));
            }

            if (widget instanceof RichTextView) {
                ((RichTextView) widget).setSpanClick(true);
            }
            return true;
        } else {
            Selection.removeSelection(buffer);
            super.onTouchEvent(widget, buffer, event);
            // Returns false even after the superclass has handled the event.
            return false;
        }
    }
}
