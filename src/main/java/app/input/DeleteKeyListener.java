/*
 * Forwards the delete key to an IdentifyingCodeView. On the key-down of KEYCODE_DEL it calls
 * deleteCode and consumes the event, so key-up and every other key pass through unhandled.
 */
package app.input;

import android.view.KeyEvent;
import android.view.View;

import me.zennerel.simple.core.widget.IdentifyingCodeView;

public class DeleteKeyListener implements View.OnKeyListener {
    public final IdentifyingCodeView view;

    public DeleteKeyListener(IdentifyingCodeView view) {
        this.view = view;
    }

    @Override
    public boolean onKey(View view,int keyCode,KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_DEL) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            this.view.deleteCode();
            return true;
        }
        return false;
    }
}
