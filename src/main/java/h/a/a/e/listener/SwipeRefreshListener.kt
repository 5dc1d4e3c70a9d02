package h.a.a.e.listener

import android.support.v4.widget.SwipeRefreshLayout
import me.zennerel.simple.moments.fragment.MomentsFragment

class SwipeRefreshListener(private val fragment: MomentsFragment) : SwipeRefreshLayout.OnRefreshListener {

    override fun onRefresh() {
        // Same as the reload button: hide the error, then request with refresh = true.
        fragment.hideNetworkError()
        fragment.presenter?.requestMoments(refresh = true)
    }
}
