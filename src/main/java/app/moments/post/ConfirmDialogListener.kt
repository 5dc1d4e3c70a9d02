/*
 * Handles a click in the delete confirmation dialog: button index 0 deletes the moment with the
 * given id and list position, and any other index only dismisses the presenter's delete dialog.
 */
package app.moments.post

import android.content.DialogInterface

class ConfirmDialogListener(
    private val presenter: MomentsPresenter, private val finishOnSuccess: Boolean,
    private val momentId: String, private val position: Int
) : DialogInterface.OnClickListener {

    override fun onClick(dialogInterface: DialogInterface, which: Int) {
        if (which != 0) {
            presenter.deleteDialog?.dismiss()
            return
        }
        presenter.deleteMoment(finishOnSuccess, momentId, position)
    }
}
