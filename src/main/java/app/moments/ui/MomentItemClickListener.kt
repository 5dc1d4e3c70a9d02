/*
 * Reacts to a tap anywhere on the moment row by calling the presenter's reloadMode.
 */
package app.moments.ui

import android.view.View

/**
 * 动态 条目 监听
 */
class MomentItemClickListener(private val holder: MomentsAdapter.MomentViewHolder, private val position: Int)
    : View.OnClickListener {

    override fun onClick(v: View) {
        holder.adapter.presenter.reloadMode()
    }
}
