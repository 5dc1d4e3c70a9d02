/*
 * When a comment row is clicked, this makes that comment the reply target through the presenter
 * that the holder's adapter exposes.
 */
package app.moments.ui

import android.view.View
import me.zennerel.simple.moments.model.Comment

class CommentClickListener(private val holder: CommentAdapter.CommentViewHolder, private val comment: Comment, private val position: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        holder.adapter.presenter.setReplyTarget(comment)
    }
}
