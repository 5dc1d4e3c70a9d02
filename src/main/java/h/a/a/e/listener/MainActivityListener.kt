/*
 * Forwards the refresh view's can-refresh state to MainActivity.setMainTabState; the fragment must
 * be hosted by MainActivity.
 */
package h.a.a.e.listener

import me.zennerel.simple.main.activity.MainActivity
import me.zennerel.simple.moments.fragment.MomentsFragment
import me.zennerel.simple.moments.widget.SwipePreRefreshTableView

class MainActivityListener(private val fragment: MomentsFragment) : SwipePreRefreshTableView.CanRefreshListener {

    override fun onCanRefresh(canRefresh: Boolean) {
        (fragment.activity as MainActivity).setMainTabState(canRefresh)
    }
}
