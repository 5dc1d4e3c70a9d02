/*
 * Forwards a tapped image index to the grid view's item click listener, and does nothing when no
 * listener is set.
 */
package app.moments.ui2

import me.zennerel.simple.moments.widget.MomentsGridImageView

class GridImageClickAction(private val gridView: MomentsGridImageView) : (Int) -> Unit {
    override fun invoke(index: Int) {
        MomentsGridImageView.itemClickListenerOf(gridView)?.onItemClick(index)
    }
}
