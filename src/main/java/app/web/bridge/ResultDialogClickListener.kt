package app.web.bridge

import android.app.Activity
import android.content.DialogInterface

internal class ResultDialogClickListener(private val activity: Activity, private val listener: BasePresenter<*>, private val firstCode: Int, private val secondCode: Int, private val resultCode: Int) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        listener.openAppSettingsForRequest(activity, resultCode)
    }
}
