/*
 * Click listener bound to one comment row. Each click looks up the like views again inside
 * holder.itemView and calls the presenter held by the holder's adapter.
 */
package app.moments.ui

import android.view.View
import me.zennerel.simple.R
import me.zennerel.simple.moments.model.Comment

/**
 * Tapping the row's more icon passes its like icon and like-count views, with the bind-time
 * position, to onCommentAction.
 */
class CommentMoreClickListener(val comment: Comment,
                               val holder: CommentAdapter.CommentViewHolder,
                               val item: Comment,
                               val position: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Uses the position given at construction, not the holder's current position.
        holder.adapter.presenter.onCommentAction(position,
                holder.itemView.findViewById(R.id.iv_comment_like),
                holder.itemView.findViewById(R.id.tv_comment_like_num), comment)
    }
}
