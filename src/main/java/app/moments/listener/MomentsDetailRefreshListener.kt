/*
 * Starts a full reload of the moment detail when the user pulls to refresh. The presenter's
 * loadMomentDetail is called with true, and nothing happens while the activity has no presenter.
 */
package app.moments.listener

import android.support.v4.widget.SwipeRefreshLayout
import me.zennerel.simple.moments.activity.MomentsDetailActivity

class MomentsDetailRefreshListener(private val activity: MomentsDetailActivity) : SwipeRefreshLayout.OnRefreshListener {

    override fun onRefresh() {
        activity.presenter?.loadMomentDetail(true)
    }
}
