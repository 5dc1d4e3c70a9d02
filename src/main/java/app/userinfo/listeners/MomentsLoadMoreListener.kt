/*
 * Asks the fragment's presenter for more moments with loadMoments(false); nothing happens while
 * the fragment has no presenter.
 */
package app.userinfo.listeners

import me.zennerel.simple.moments.widget.SwipePreRefreshTableView
import me.zennerel.simple.userinfo.fragment.MomentsUserFragment

class MomentsLoadMoreListener(private val fragment: MomentsUserFragment) : SwipePreRefreshTableView.LoadMoreListener {

    override fun onLoadMore() {
        val presenter = fragment.presenter
        presenter?.loadMoments(false)
    }
}
