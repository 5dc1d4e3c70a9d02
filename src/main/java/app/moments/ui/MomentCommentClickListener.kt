/*
 * Reacts to a tap on the comment count by calling the presenter's reloadMode.
 */
package app.moments.ui

import android.view.View

/**
 * 评论
 */
class MomentCommentClickListener(private val holder: MomentsAdapter.MomentViewHolder, private val position: Int)
    : View.OnClickListener {

    override fun onClick(v: View) {
        holder.adapter.presenter.reloadMode()
    }
}
