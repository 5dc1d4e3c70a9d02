/*
 * Opens a user's profile on click, passing the position, owner and anonymous flags, and the given
 * user's id, unchanged.
 */
package app.moments.post

import android.view.View
import me.zennerel.simple.moments.model.User

class UserClickListener(private val presenter: MomentsPresenter, private val position: Int, private val isOwner: Boolean, private val isAnonymous: Boolean, private val user: User) : View.OnClickListener {
    override fun onClick(v: View) {
        presenter.openUserProfile(position, isOwner, isAnonymous, user.userId)

    }
}
