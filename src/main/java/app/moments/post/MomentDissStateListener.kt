/*
 * Holds everything a diss request for one moment needs, including its list position, and sends the
 * chosen reason to MomentsPresenter in one of two ways.
 */
package app.moments.post

import android.widget.ImageView
import android.widget.TextView
import app.moments.ui2.DissStateListener
import me.zennerel.simple.moments.model.Moment

class MomentDissStateListener(
    private val presenter: MomentsPresenter,
    private val position: Int,
    private val momentId: String?,
    private val icon: ImageView?,
    private val label: TextView?,
    private val moment: Moment?
) : DissStateListener {

    override fun onReasonSelected(textId: Int, isReport: Boolean) {
        // Reason 1 as a report asks for a written reason first; every other combination submits at once
        // with a null reason.
        if (textId == 1 && isReport) {
            presenter.showReasonDialog(position, momentId, icon, label, moment)
        } else {
            // For example, reason 2 as a report is submitted at once, with no dialog in between.
            presenter.requestDissWithReason(position, momentId, icon, label, moment, textId, isReport, null)
        }
    }
}
