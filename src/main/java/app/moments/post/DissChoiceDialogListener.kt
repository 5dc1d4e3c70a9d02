/*
 * Handles the first diss menu for a moment in MomentsPresenter, carrying the list position, the
 * moment and its icon and label views into the reason dialog.
 */
package app.moments.post

import android.content.DialogInterface
import android.widget.ImageView
import android.widget.TextView
import me.zennerel.simple.moments.model.Moment

class DissChoiceDialogListener(
    private val presenter: MomentsPresenter,
    private val position: Int, private val moment: Moment, private val icon: ImageView,
    private val label: TextView
) : DialogInterface.OnClickListener {

    override fun onClick(dialogInterface: DialogInterface, which: Int) {
        // Any choice but index 0 only dismisses; index 0 opens the next dialog for this moment.
        if (which != 0) {
            presenter.dissTypeDialog?.dismiss()
            return
        }
        // The moment's id is passed alongside the moment itself, since showDissTypeDialog takes
        // both.
        presenter.showDissTypeDialog(position, moment.momentId, icon, label, moment)
    }
}
