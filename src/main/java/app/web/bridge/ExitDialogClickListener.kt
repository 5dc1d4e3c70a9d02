package app.web.bridge

import android.app.Activity
import android.content.DialogInterface

internal class ExitDialogClickListener(private val listener: BasePresenter<*>, private val activity: Activity) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        listener.openAppSettings(activity)
    }
}
