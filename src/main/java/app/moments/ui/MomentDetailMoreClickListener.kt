/*
 * On click, reaches the presenter through the holder's adapter and asks for owner actions on the
 * moment. The like views are looked up by id in itemView on every click.
 */
package app.moments.ui

import android.view.View
import me.zennerel.simple.R
import me.zennerel.simple.moments.model.Moment

/**
 * 更多按钮 监听
 */
class MomentDetailMoreClickListener(private val moment: Moment, private val holder: MomentsAdapter.MomentViewHolder, private val position: Int)
    : View.OnClickListener {
    override fun onClick(v: View) {
        // The first argument is always true. The like icon and count of this same row are passed
        // along.
        holder.adapter.presenter.bindOwnerActions(true, moment, position, holder.itemView.findViewById(R.id.iv_like),
                holder.itemView.findViewById(R.id.tv_like_num))
    }
}
