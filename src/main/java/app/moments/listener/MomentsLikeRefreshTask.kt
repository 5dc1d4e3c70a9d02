/*
 * A Runnable that finds the like list view in the activity's layout and turns its refreshing
 * indicator on. Because it is a Runnable, it can be posted to run later rather than called
 * directly.
 */
package app.moments.listener

import me.zennerel.simple.R
import me.zennerel.simple.moments.activity.MomentsLikeListActivity
import me.zennerel.simple.moments.widget.SwipePreRefreshTableView

class MomentsLikeRefreshTask(private val activity: MomentsLikeListActivity) : Runnable {

    override fun run() {
        val refreshView = activity.findViewById<SwipePreRefreshTableView>(R.id.rcv_moments_like)
        refreshView.isRefreshing = true
    }
}
