/*
 * A dialog listener that dismisses the dialog and then reports the stored requestCode to the
 * presenter's onPermissionGranted, whichever button was pressed.
 */
package app.web.bridge

import android.content.DialogInterface

internal class ReturnCodeDialogClickListener(private val presenter: BasePresenter<*>, private val title: Int, private val message: Int, private val requestCode: Int) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        presenter.onPermissionGranted(requestCode)
    }

}
