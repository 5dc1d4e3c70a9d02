/*
 * Opens the profile of the moment's poster on click. A moment without a user passes user id 0.
 */
package app.moments.post

import android.view.View
import me.zennerel.simple.moments.model.Moment

class MomentOwnerClickListener(private val presenter: MomentsPresenter, private val position: Int, private val moment: Moment) : View.OnClickListener {
    override fun onClick(v: View) {
        // The position, owner flag and anonymous flag are passed through unchanged for the
        // presenter to decide on.
        presenter.openUserProfile(position, moment.isOwner, moment.isAnonymous, moment.user?.userId ?: 0)

    }
}
