/*
 * Shows the options for a moment message on long click. Returning true marks the event consumed,
 * so no normal click follows.
 */
package app.moments.ui

import android.view.View
import me.zennerel.simple.moments.model.MomentMessage

class MomentMessageLongClickListener(val holder: MomentAdapter.MessageViewHolder, val message: MomentMessage,
                                     val position: Int) : View.OnLongClickListener {
    override fun onLongClick(v: View?): Boolean {
        holder.adapter.presenter.showMessageOptions(message, position)
        return true
    }

}
