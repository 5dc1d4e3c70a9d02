/*
 * Forwards a tap on a reason row to the adapter's itemClick callback with the reason's textId and
 * isReport.
 */
package app.moments.ui

import android.view.View
import me.zennerel.simple.moments.model.Reason

/**
 * 原因条目 点击监听
 */
class ReasonClickListener(private val holder: ReasonAdapter.ReasonViewHolder, private val reason: Reason) : View.OnClickListener {
    override fun onClick(v: View) {
        holder.adapter.itemClick(reason.textId, reason.isReport)
    }
}
