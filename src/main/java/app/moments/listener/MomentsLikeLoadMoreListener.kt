/*
 * When the like list asks for more, this loads the next page of likes by calling loadLikes(false).
 * Nothing happens while the presenter is null.
 */
package app.moments.listener

import me.zennerel.simple.moments.activity.MomentsLikeListActivity
import me.zennerel.simple.moments.widget.SwipePreRefreshTableView

class MomentsLikeLoadMoreListener(private val activity: MomentsLikeListActivity) : SwipePreRefreshTableView.LoadMoreListener {

    override fun onLoadMore() {
        activity.presenter?.loadLikes(false)
    }
}
