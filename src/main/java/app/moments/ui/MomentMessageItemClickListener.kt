/*
 * Opens a moment message's detail when its item is clicked, passing the presenter the message and
 * row position.
 */
package app.moments.ui

import android.view.View
import me.zennerel.simple.moments.model.MomentMessage

class MomentMessageItemClickListener(val holder: MomentAdapter.MessageViewHolder, val message: MomentMessage,
                                     val position: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        holder.adapter.presenter.openDetail(message, position)
    }
}
