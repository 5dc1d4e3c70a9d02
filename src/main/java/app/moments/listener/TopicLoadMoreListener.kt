/*
 * Loads more when the list reaches its end by calling refresh(false). Nothing happens while
 * presenter is null.
 */
package app.moments.listener

import me.zennerel.simple.moments.activity.MomentsTopicActivity
import me.zennerel.simple.moments.widget.SwipePreRefreshTableView

/**
 * 上拉加载更多
 */
class TopicLoadMoreListener(private val activity: MomentsTopicActivity) : SwipePreRefreshTableView.LoadMoreListener {
    override fun onLoadMore() {
        activity.presenter?.refresh(false)
    }
}
