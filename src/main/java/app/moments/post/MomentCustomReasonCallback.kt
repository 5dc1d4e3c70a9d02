/*
 * The moment version of CommentCustomReasonCallback: it keeps the position, id, views and moment
 * from the moment diss flow, all nullable except the position, and forwards the written reason.
 */
package app.moments.post

import android.widget.ImageView
import android.widget.TextView
import app.moments.ui2.StringCallback
import me.zennerel.simple.moments.model.Moment

class MomentCustomReasonCallback(
    private val presenter: MomentsPresenter, private val position: Int,
    private val momentId: String?, private val icon: ImageView?,
    private val label: TextView?, private val moment: Moment?
) : StringCallback {

    /**
     * Submits reason 1 as a report, passing the callback's string through.
     */
    override fun onResult(result: String) {
        // Unlike the comment callback, the result here is typed as non-null.
        presenter.requestDissWithReason(position, momentId, icon, label, moment,
            1, true, result)
    }
}
