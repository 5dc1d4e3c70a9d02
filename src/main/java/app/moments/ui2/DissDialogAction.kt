package app.moments.ui2

import me.zennerel.simple.moments.widget.MomentsDissDialog

/**
 * A reason text id of -1 closes the dialog, and any other id is forwarded along with its report
 * flag.
 */
class DissDialogAction(private val dialog: MomentsDissDialog) : (Int, Boolean) -> Unit {
    override fun invoke(textId: Int, isReport: Boolean) {
        when {
            textId == -1 -> dialog.dismiss()
            isReport && textId == 1 -> dialog.notifyReasonSelected(1, isReport)
            else -> dialog.notifyReasonSelected(textId, isReport)
        }
    }
}
