/*
 * Receives the reason picked in the diss dialog for one comment and routes it within
 * MomentsDetailPresenter, passing along that comment's like icon and count views.
 */
package app.moments.post

import android.widget.ImageView
import android.widget.TextView
import app.moments.ui2.DissStateListener
import me.zennerel.simple.moments.model.Comment

class CommentDissStateListener(val owner: MomentsDetailPresenter, val icon: ImageView, val likeCount: TextView, val comment: Comment) : DissStateListener {
    override fun onReasonSelected(textId: Int, isReport: Boolean) {
        // Only reason 1 as a report opens the custom-reason dialog; all other cases report at
        // once without a description.
        if (textId == 1 && isReport) {
            owner.showCustomReasonsDialog(icon, likeCount, comment)
        } else {
            // For example, reason 3 as a report, or reason 1 not as a report, goes straight to
            // reportComment.
            owner.reportComment(icon, likeCount, comment, textId, isReport, null)
        }
    }
}
