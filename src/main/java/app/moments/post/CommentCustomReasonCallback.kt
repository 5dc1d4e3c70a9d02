/*
 * Carries one comment and its like icon and count views from the diss flow into the custom-reason
 * dialog, then sends the typed text to MomentsDetailPresenter.reportComment.
 */
package app.moments.post

import android.widget.ImageView
import android.widget.TextView
import app.moments.ui2.StringCallback
import me.zennerel.simple.moments.model.Comment

class CommentCustomReasonCallback(val owner: MomentsDetailPresenter, val icon: ImageView, val likeCount: TextView, val comment: Comment) : StringCallback {
    override fun onResult(description: String?) {
        // Reports as reason 1, a report, with the given description, which may be null.
        owner.reportComment(icon, likeCount, comment, 1, true, description)
    }
}
