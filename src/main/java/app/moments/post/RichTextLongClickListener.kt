/*
 * On a long press, replaces the presenter's copy popup with a new CopyPopupWindow for the text and
 * shows it above the content view; the press is always consumed, even when text is null.
 */
package app.moments.post

import android.view.View
import app.moments.ui2.CopyPopupWindow
import me.zennerel.simple.moments.widget.RichTextView

class RichTextLongClickListener(val presenter: MomentsPresenter, val text: String?, val contentView: RichTextView) : View.OnLongClickListener {

    override fun onLongClick(v: View): Boolean {

        if (text == null) {
            return true
        }

        if (presenter.copyPopup != null) {
            presenter.copyPopup = null
        }
        presenter.copyPopup = CopyPopupWindow(presenter.activity, text)
        presenter.copyPopup?.showAbove(contentView)
        return true
    }

}
