/*
 * Turns on the refreshing indicator of table_view_feed when run. It only sets that state and does
 * not start a load itself.
 */
package app.moments.listener

import me.zennerel.simple.R
import me.zennerel.simple.moments.activity.MomentsTopicActivity
import me.zennerel.simple.moments.widget.SwipePreRefreshTableView

/** 显示刷新状态 */
class TopicRefreshRunnable(private val activity: MomentsTopicActivity) : Runnable {
    override fun run() {
        val listView = activity.findViewById<SwipePreRefreshTableView>(R.id.table_view_feed)
        listView.isRefreshing = true
    }
}
