package app.moments.ui2

import me.zennerel.simple.moments.widget.MomentsDissDialog

/**
 * A state of -1 closes the dialog, and any other state is forwarded along with its visibility
 * flag.
 */
class DissDialogAction(private val dialog: MomentsDissDialog) : (Int, Boolean) -> Unit {
    override fun invoke(state: Int, visible: Boolean) {
        when {
            state == -1 -> dialog.dismiss()
            visible && state == 1 -> dialog.notifyReasonSelected(1, visible)
            else -> dialog.notifyReasonSelected(state, visible)
        }
    }
}
