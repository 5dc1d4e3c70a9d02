/*
 * On pull-to-refresh, calls loadMoments(true) on the fragment's presenter, the counterpart of the
 * false passed on load-more; a missing presenter makes it a no-op.
 */
package app.userinfo.listeners

import android.support.v4.widget.SwipeRefreshLayout
import me.zennerel.simple.userinfo.fragment.MomentsUserFragment

class MomentsRefreshListener(private val fragment: MomentsUserFragment) : SwipeRefreshLayout.OnRefreshListener {

    override fun onRefresh() {
        val presenter = fragment.presenter
        presenter?.loadMoments(true)
    }
}
