/*
 * Opens the profile of the message's user on click. It does nothing when the message has no user
 * or that user is anonymous.
 */
package app.moments.ui

import android.view.View
import me.zennerel.simple.moments.model.MomentMessage

class MomentMessageUserClickListener(val holder: MomentAdapter.MessageViewHolder, val message: MomentMessage,
                                     val position: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        message.user?.let { user ->
            if (!user.isAnonymous) {
                holder.adapter.presenter.openUserProfile(user.userId, position)
            }
        }
    }

}
