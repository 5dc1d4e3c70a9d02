/*
 * When the like list is pulled to refresh, this reloads the likes by calling loadLikes(true).
 * Nothing happens while the presenter is null.
 */
package app.moments.listener

import android.support.v4.widget.SwipeRefreshLayout
import me.zennerel.simple.moments.activity.MomentsLikeListActivity

class MomentsLikeRefreshListener(private val activity: MomentsLikeListActivity) : SwipeRefreshLayout.OnRefreshListener {

    override fun onRefresh() {
        activity.presenter?.loadLikes(true)
    }
}
