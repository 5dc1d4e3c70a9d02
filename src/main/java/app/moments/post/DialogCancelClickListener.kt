/*
 * Handles a choice dialog: index 0 reopens the presenter's diss dialog with the same icon, text
 * view and comment, while any other index dismisses the presenter's choice dialog.
 */
package app.moments.post

import android.content.DialogInterface
import android.widget.ImageView
import android.widget.TextView
import me.zennerel.simple.moments.model.Comment

class DialogCancelClickListener(val owner: MomentsDetailPresenter, val icon: ImageView, val duration: TextView, val comment: Comment) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (which) {
            0 -> owner.showDissDialog(icon, duration, comment)
            else -> owner.dissChoiceDialog?.dismiss()
        }
    }
}
