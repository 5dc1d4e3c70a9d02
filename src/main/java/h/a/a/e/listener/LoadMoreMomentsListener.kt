/*
 * Connects the moments list's load-more callback to MomentsFragment's presenter, turning each
 * load-more event into a moments request that is not a refresh.
 */
package h.a.a.e.listener

import me.zennerel.simple.moments.fragment.MomentsFragment
import me.zennerel.simple.moments.widget.SwipePreRefreshTableView

class LoadMoreMomentsListener(private val fragment: MomentsFragment) : SwipePreRefreshTableView.LoadMoreListener {

    override fun onLoadMore() {
        // Unlike the refresh paths, this passes refresh = false; nothing happens while presenter is
        // null.
        fragment.presenter?.requestMoments(refresh = false)
    }
}
