/*
 * Loads, page by page, the users who liked a moment and feeds them to a LikersAdapter. Init reads
 * the "pub_id" extra, gives the adapter to the activity and starts an auto refresh. loadLikes
 * requests likers from the current offset and hands the results to a LikersObserver, and showLikes
 * writes the users and the load-more flag into the adapter.
 */
package app.moments.post

import app.event.Transformers
import app.network.api.ApiClient
import app.web.bridge.BasePresenter
import app.moments.ui.LikersAdapter
import me.zennerel.simple.moments.activity.MomentsLikeListActivity
import me.zennerel.simple.moments.model.MomentsLikersModel

class LikeListPresenter(activity: MomentsLikeListActivity) : BasePresenter<MomentsLikeListActivity>(activity) {

    internal var offset: Int = 0

    private val pubId: String?

    internal val likeAdapter: LikersAdapter?

    init {
        pubId = activity.getIntent().getStringExtra("pub_id")

        // Finishing does not stop init: the adapter is still built and autoRefresh still runs, but
        // loadLikes then sends nothing because pubId stays null.
        if (pubId == null) {
            view?.finish()
        }
        likeAdapter = LikersAdapter(activity)
        activity.setupView(likeAdapter)
        activity.autoRefresh()
    }

    fun loadLikes(refresh: Boolean) {
        // A refresh restarts paging at the first page.
        if (refresh) {
            offset = 0
        }
        if (pubId != null) {
            ApiClient.apiService.getMomentLikers(pubId, offset)
                    ?.compose(Transformers.schedulerTransformer())
                    ?.subscribe(LikersObserver(this, refresh))
        }
    }

    fun showLikes(resultObjs: List<MomentsLikersModel.User>, hasMore: Boolean) {
        likeAdapter?.setData(resultObjs)
        likeAdapter?.setLoadMoreEnabled(hasMore)
        // With no more pages, only the last row is redrawn. If the data is empty, that index is -1.
        if (!hasMore) {
            likeAdapter?.let { it.refreshItem(it.dataSize() - 1) }
        }
    }
}
