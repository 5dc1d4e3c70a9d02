/*
 * Toggles a comment's like state when clicked: it updates the comment model, restyles the icon and
 * count, and then sends the like or unlike request through the presenter.
 */
package app.moments.post

import android.widget.ImageView
import android.widget.TextView
import io.reactivex.functions.Consumer
import me.zennerel.simple.moments.model.Comment

class CommentLikeAction(val owner: MomentsDetailPresenter, val comment: Comment, val likeIcon: ImageView, val likeCount: TextView) : Consumer<Any> {
    override fun accept(o: Any) {
        if (comment.attitude == 1) {
            comment.attitude = 0
            owner.setUnlikedStyle(likeIcon, likeCount)
            // The count is clamped at zero for both display and storage, so a total of 0 stays 0
            // rather than becoming -1.
            owner.setLikeCount(likeCount, owner.clampNonNegative(comment.likersTotal - 1))
            comment.likersTotal = owner.clampNonNegative(comment.likersTotal - 1)
            owner.unlikeComment(comment.commentId)
        } else {
            // Any running animator is cancelled first, so repeated quick taps do not start
            // overlapping scale animations.
            owner.ivAnimator?.cancel()
            owner.ivAnimator = owner.createScaleAnimator(likeIcon)
            owner.ivAnimator?.start()
            comment.attitude = 1
            owner.setLikedStyle(likeIcon, likeCount)
            owner.setLikeCount(likeCount, comment.likersTotal + 1)
            comment.likersTotal += 1
            owner.likeComment(comment.commentId)
        }
    }
}
