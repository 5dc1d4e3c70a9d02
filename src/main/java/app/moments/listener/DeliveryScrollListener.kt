/*
 * Turns scrolling of the message list into page loads by comparing the last visible row with the
 * adapter's row count.
 */
package app.moments.listener

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import app.moments.ui.MomentAdapter
import me.zennerel.simple.moments.activity.MomentsDeliveryActivity

/**
 * Loads the next page of messages once the last row is visible and the presenter can load more.
 */
class DeliveryScrollListener(private val activity: MomentsDeliveryActivity,
                             private val adapter: MomentAdapter) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        // With any layout manager other than LinearLayoutManager, scrolling never loads more.
        val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
        // With no rows, the last visible position is RecyclerView.NO_POSITION (-1), which equals
        // itemCount - 1, so canLoadMore alone decides.
        if (layoutManager.findLastVisibleItemPosition() >= adapter.itemCount - 1
                && activity.presenter.canLoadMore()) {
            // onScrolled fires on every scroll step, so this is called again while the last row
            // stays visible, unless canLoadMore turns false.
            activity.presenter.loadMoreMessages()
        }
    }
}
