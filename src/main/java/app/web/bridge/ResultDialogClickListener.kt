/*
 * A dialog listener that dismisses the dialog and then asks the presenter to open the app settings
 * for the stored requestCode. The click handling reads only the activity, the presenter and
 * requestCode.
 */
package app.web.bridge

import android.app.Activity
import android.content.DialogInterface

internal class ResultDialogClickListener(private val activity: Activity, private val presenter: BasePresenter<*>, private val title: Int, private val message: Int, private val requestCode: Int) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        presenter.openAppSettingsForRequest(activity, requestCode)
    }
}
