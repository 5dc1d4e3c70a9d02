/*
 * Drives the paged moments feed shown in a fragment. requestMoments builds the paging arguments
 * and subscribes MomentsPageObserver, which writes back the offsets and calls showMoments.
 * Removals and newly bound moments change the adapter directly, and each change then re-checks the
 * empty view. The fragment must be attached when this is built, because the adapter needs its
 * context.
 */
package app.moments.post

import app.event.Transformers
import app.location.NetworkUtils
import app.moments.MomentsConstants
import app.moments.ui.MomentListAdapter
import app.network.api.ApiClient
import app.web.bridge.WebActivity
import me.zennerel.simple.moments.fragment.MomentsFragment
import me.zennerel.simple.moments.model.Moment

class MomentsFragmentPresenter(fragment: MomentsFragment) : MomentsPresenter(fragment.activity as WebActivity) {

    var adapter: MomentListAdapter = MomentListAdapter(fragment.context!!, this)
    var fragment: MomentsFragment? = fragment
    /**
     * The next cursor is sent only when it is non-zero. It is reset to 0 on refresh.
     */
    var nextOffset: Int = 0
    var startOffset: Int = 0
    /**
     * This stays true until the first page arrives, so that setupPage triggers a refresh only
     * before any load has succeeded.
     */
    var firstLoad: Boolean = true

    override fun onMomentRemoved(position: Int) {
        removeMoment(position)
    }

    fun removeMoment(position: Int) {
        adapter.removeMomentAt(position)
        updateEmptyState()
    }

    /**
     * The source type must be set before a refresh, because requestMoments sends it as "featured".
     */
    fun setupPage(position: Int) {
        setSourceType(position)
        fragment?.setupViews(adapter)
        if (firstLoad) {
            fragment?.refreshMoments()
        }
    }

    private fun updateEmptyState() {
        if (adapter.getItemCount() == 0) {
            fragment?.showEmpty()
        } else {
            fragment?.hideEmpty()
        }
    }

    fun showMoments(moments: List<Moment>?, hasMore: Boolean) {
        if (moments == null || moments.isEmpty()) {
            adapter.setHasMore(false)
            adapter.clearMoments()
        } else {
            addMoments(moments, hasMore)
        }
        updateEmptyState()
    }

    /**
     * When no more pages exist, the moment count is lowered by one, e.g. 10 becomes 9.
     */
    fun addMoments(moments: List<Moment>, hasMore: Boolean) {
        adapter.setMoments(moments)
        adapter.setHasMore(hasMore)
        if (!hasMore) {
            adapter.setMomentCount(adapter.getMomentCount() - 1)
        }
    }

    /**
     * Voice is stopped only when autoplay is requested and no refresh is pending. Otherwise
     * nothing happens.
     */
    fun refreshIfNeeded(autoplay: Boolean) {
        if (autoplay) {
            if (!MomentsConstants.shouldRefresh) {
                stopVoiceAndReset()
            }
        }
    }

    fun requestMoments(refresh: Boolean) {
        if (refresh) {
            resetAll()
            nextOffset = 0
            startOffset = 0
        }
        // Without a network, the error view replaces the list only when a refresh finds it empty.
        // Existing rows stay visible.
        if (!NetworkUtils.isNetworkAvailable(fragment?.activity)) {
            fragment?.stopRefresh()
            if (refresh && adapter.getItemCount() == 0) {
                fragment?.showNetworkError()
            }
            return
        }
        val args = HashMap<String, Int>()
        if (nextOffset != 0) {
            args["next"] = nextOffset
        }
        args["start"] = startOffset
        args["featured"] = getSourceType()
        ApiClient.apiService.getMoments(args)
                .compose(Transformers.schedulerTransformer())
                .subscribe(MomentsPageObserver(this, refresh))
    }

    /**
     * A newly bound moment is put at index 0 after scrolling to the top, so it appears first.
     */
    override fun onMomentBound(moment: Moment) {
        fragment?.scrollToTop()
        adapter.addMoment(moment, 0)
        updateEmptyState()
    }
}
