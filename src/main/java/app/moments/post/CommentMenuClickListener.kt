/*
 * Dispatches the comment options dialog by index: 0 opens the presenter's diss dialog for this
 * comment's icon and count, 1 deletes the reply at its position, and anything else dismisses the
 * options dialog.
 */
package app.moments.post

import android.content.DialogInterface
import android.widget.ImageView
import android.widget.TextView
import me.zennerel.simple.moments.model.Comment

class CommentMenuClickListener(val owner: MomentsDetailPresenter, val icon: ImageView, val likeCount: TextView, val comment: Comment, val position: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (which) {
            0 -> {
                owner.showDissDialog(icon, likeCount, comment)
            }
            1 -> {
                // 删除评论
                owner.deleteReply(comment.commentId ?: "", position)
            }
            else -> owner.replyOptionsDialog?.dismiss()
        }
    }
}
