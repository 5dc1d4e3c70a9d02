/*
 * Handles the delete confirmation dialog: option 0 deletes the reply at its list position, and any
 * other choice dismisses the presenter's delete dialog.
 */
package app.moments.post

import android.content.DialogInterface
import me.zennerel.simple.moments.model.Comment

class CommentDeleteClickListener(val owner: MomentsDetailPresenter, val comment: Comment, val position: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (which) {
            0 -> {
                // A comment with no id is passed on as an empty string.
                owner.deleteReply(comment.commentId ?: "", position)
            }
            else -> {
                owner.deleteReplyDialog?.dismiss()
            }
        }
    }
}
