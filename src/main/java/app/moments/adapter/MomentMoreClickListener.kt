/*
 * When a moment's more button is tapped, asks the presenter to bind owner actions for this moment
 * and position, passing false and the row's like icon and like count views.
 */
package app.moments.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import me.zennerel.simple.R
import me.zennerel.simple.moments.model.Moment

class MomentMoreClickListener(val moment: Moment, val holder: MomentsAdapter.MomentHolder, val position: Int) : View.OnClickListener {

    /**
     * @param view 用户点击的按钮视图
     */
    override fun onClick(view: View) {
        holder.adapter.presenter.bindOwnerActions(false, moment, position, holder.itemView.findViewById<ImageView>(R.id.iv_like), holder.itemView.findViewById<TextView>(R.id.tv_like_num))
    }
}
