/*
 * A dialog button listener that only dismisses the dialog, whichever button was pressed. It keeps
 * no state, so one shared instance is exposed.
 */
package app.web.bridge

import android.content.DialogInterface

internal class DismissDialogListener : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }

    companion object {
        val instance = DismissDialogListener()
    }

}
