/*
 * Forwards the tap to the list adapter's presenter, together with this moment and the holder's own
 * like icon and count views.
 */
package app.moments.ui

import android.view.View
import me.zennerel.simple.moments.model.Moment

class MomentListMoreClickListener(private val moment: Moment, private val holder: MomentListAdapter.MomentViewHolder, private val position: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        // Passes false and the position captured at bind time.
        holder.adapter.presenter.bindOwnerActions(false, moment, position, holder.likeIcon, holder.likeCountView)
    }
}
