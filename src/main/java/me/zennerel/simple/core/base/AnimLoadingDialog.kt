/*
 * Supplies a DialogFragment whose dialog is a plain AlertDialog with no title, message or buttons,
 * obtained through the companion factory.
 */
package me.zennerel.simple.core.base

import android.app.Dialog
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v7.app.AlertDialog

class AnimLoadingDialog : DialogFragment() {

    companion object {

        fun newInstance(): AnimLoadingDialog {
            return AnimLoadingDialog()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Throws if the fragment is not attached, because activity is null then.
        val builder = AlertDialog.Builder(activity!!)
        return builder.create()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
