/*
 * Close button handler that only dismisses the diss dialog.
 */
package app.moments.ui2

import android.view.View
import me.zennerel.simple.moments.widget.MomentsDissDialog

class DissDialogCloseClick(private val dialog: MomentsDissDialog) : View.OnClickListener {
    override fun onClick(view: View) {
        dialog.dismiss()
    }
}
