/*
 * When a comment row's content text is clicked, makes that comment the presenter's reply target.
 */
package app.moments.ui

import android.view.View
import me.zennerel.simple.moments.model.Comment

class CommentContentClickListener(val holder: CommentAdapter.CommentViewHolder,
                             val comment: Comment, val position: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        holder.adapter.presenter.setReplyTarget(comment)
    }
}
