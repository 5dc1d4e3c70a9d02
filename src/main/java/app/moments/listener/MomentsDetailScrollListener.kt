/*
 * Reacts to scroll state changes in the moment detail list. When scrolling stops at the last row
 * and the adapter reports more replies, it loads the next page. When a drag starts, it tells the
 * activity.
 */
package app.moments.listener

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import app.moments.ui.MomentsAdapter
import me.zennerel.simple.moments.activity.MomentsDetailActivity

class MomentsDetailScrollListener(private val activity: MomentsDetailActivity, private val adapter: MomentsAdapter) : RecyclerView.OnScrollListener() {

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        // Both conditions must hold: the list must be idle, so a fling that is still moving does
        // not trigger a load, and adapter.hasMore must be true.
        if (newState == RecyclerView.SCROLL_STATE_IDLE && adapter.hasMore) {
            // The cast throws ClassCastException if the list uses any other layout manager.
            val layoutManager = recyclerView.layoutManager as LinearLayoutManager
            // The last row must be fully reached. For example, with 20 items, the load starts only
            // when the last visible position is 19.
            if (layoutManager.findLastVisibleItemPosition() == adapter.itemCount - 1) {
                activity.presenter?.loadReplies(false)
            }
        } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            // Every drag start calls onListDragged.
            activity.onListDragged()
        }
    }
}
