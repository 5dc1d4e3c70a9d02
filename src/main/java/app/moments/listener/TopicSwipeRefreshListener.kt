/*
 * Pull to refresh does the same as the reload button: it clears the network error, then calls
 * refresh(true) if a presenter exists.
 */
package app.moments.listener

import android.support.v4.widget.SwipeRefreshLayout
import me.zennerel.simple.moments.activity.MomentsTopicActivity

/**
 * 下拉刷新
 */
class TopicSwipeRefreshListener(private val activity: MomentsTopicActivity) : SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() {
        /** 解除请求错误 */
        activity.hideNetworkError()
        activity.presenter?.refresh(true)
    }
}
