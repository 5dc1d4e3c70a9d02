/*
 * A dialog listener that first dismisses the dialog and then calls the presenter's openAppSettings
 * with the stored activity, whichever button was pressed.
 */
package app.web.bridge

import android.app.Activity
import android.content.DialogInterface

internal class ExitDialogClickListener(private val presenter: BasePresenter<*>, private val activity: Activity) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        presenter.openAppSettings(activity)
    }
}
