/*
 * On a click of the quoted parent text, sets the reply target to the row's comment. This is the
 * same target a click on the row's own text sets.
 */
package app.moments.ui

import android.view.View
import me.zennerel.simple.moments.model.Comment

class ParentCommentContentClickListener(val holder: CommentAdapter.CommentViewHolder,
                                        val comment: Comment, val position: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        holder.adapter.presenter.setReplyTarget(comment)
    }
}
