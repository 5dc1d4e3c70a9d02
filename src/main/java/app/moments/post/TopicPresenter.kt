/*
 * Drives the moments list for a single topic. The topic id and title are read from the launching
 * intent during construction. requestMoments sends a featured value of 3 with the topic id, and
 * TopicPageObserver returns each page to onMomentsLoaded, which updates the offsets and the
 * adapter. Removals and newly posted moments change the adapter, and each change then re-checks
 * the empty view. Posting opens PostMomentsActivity with this topic already filled in.
 */
package app.moments.post

import android.content.Intent
import android.text.TextUtils
import app.event.Transformers
import app.location.NetworkUtils
import app.moments.MomentsConstants
import app.moments.ui.MomentTopicHiddenAdapter
import app.network.api.ApiClient
import me.zennerel.simple.moments.activity.MomentsTopicActivity
import me.zennerel.simple.moments.activity.PostMomentsActivity
import me.zennerel.simple.moments.model.Moment
import me.zennerel.simple.moments.model.MomentsModel

class TopicPresenter(override val activity: MomentsTopicActivity) : MomentsPresenter(activity) {
    internal var adapter: MomentTopicHiddenAdapter = MomentTopicHiddenAdapter(activity, this)
    private val topicId: Int
    private val topicTitle: String
    /**
     * These cursors come from the previous page's next and end fields. A refresh sets them back to
     * 0.
     */
    private var nextOffset: Int = 0
    private var startOffset: Int = 0

    init {
        val intent = activity.intent
        // A missing extra gives topic id 0, and that 0 is sent in every request.
        topicId = intent.getIntExtra(MomentsConstants.topicIdKey, 0)
        topicTitle = intent.getStringExtra(MomentsConstants.topicContentKey) ?: ""
        setupTitle()
    }

    override fun onMomentRemoved(position: Int) {
        removeMomentAt(position)
    }

    fun removeMoment(position: Int) {
        removeMomentAt(position)
    }

    fun removeMomentAt(position: Int) {
        adapter.removeMomentAt(position)
        updateEmptyState()
    }

    private fun updateEmptyState() {
        if (adapter.getItemCount() == 0) {
            activity.showEmpty()
        } else {
            activity.hideEmpty()
        }
    }

    fun publishToTopic() {
        openPostMoments(topicId, topicTitle)
    }

    private fun setupTitle() {
        if (!TextUtils.isEmpty(topicTitle)) {
            activity.setTitle(topicTitle)
        } else {
            activity.setTitle("")
        }
    }

    /**
     * The views get their adapter before the refresh starts.
     */
    fun setupViews() {
        activity.setupViews(adapter)
        activity.postRefresh()
    }

    fun refresh(refresh: Boolean) {
        requestMoments(refresh)
    }

    fun requestMoments(refresh: Boolean) {
        if (refresh) {
            resetAll()
            nextOffset = 0
            startOffset = 0
        }
        // Without a network, no request is sent. The error view is shown only when a refresh finds
        // the list empty.
        if (!NetworkUtils.isNetworkAvailable(view)) {
            activity.stopRefreshing()
            if (refresh && adapter.getItemCount() == 0) {
                activity.showNetworkError()
            }
            return
        }
        val args = HashMap<String, Int>()
        // A next cursor of 0 is left out of the arguments rather than sent.
        if (nextOffset != 0) {
            args["next"] = nextOffset
        }
        args["start"] = startOffset
        args["featured"] = 3
        args["topicId"] = topicId
        ApiClient.apiService.getMoments(args)
                .compose(Transformers.schedulerTransformer())
                .subscribe(TopicPageObserver(this, refresh))

    }

    fun openPostMoments(topicId: Int, topicTitle: String) {
        val intent = Intent(activity, PostMomentsActivity::class.java)
        intent.putExtra(MomentsConstants.momentsTopicIdKey, topicId)
        intent.putExtra(MomentsConstants.momentsTopicContentKey, topicTitle)
        activity.startActivity(intent)
    }

    /**
     * A refresh clears old rows before anything else. The offsets update even when the page is
     * empty.
     */
    internal fun onMomentsLoaded(refresh: Boolean, momentsModel: MomentsModel) {
        activity.stopRefreshing()
        if (refresh) {
            adapter.clear()
        }
        nextOffset = momentsModel.next
        startOffset = momentsModel.end
        // A null or empty page turns off further loading and clears the moments, even on a later
        // page.
        if (momentsModel.moments != null && momentsModel.moments!!.size > 0) {
            appendMoments(momentsModel, momentsModel.hasMore)
        } else {
            adapter.setHasMore(false)
            adapter.clearMoments()
        }
        updateEmptyState()
    }

    private fun appendMoments(momentsModel: MomentsModel, hasMore: Boolean) {
        adapter.setMoments(momentsModel.moments)
        adapter.setHasMore(hasMore)
        // On the last page the moment count is lowered by one, e.g. 8 becomes 7.
        if (!hasMore) {
            adapter.setMomentCount(adapter.getMomentCount() - 1)
        }
    }

    override fun onMomentBound(moment: Moment) {
        // A moment with no topic is compared as -1, so only moments in this topic are inserted at
        // the top.
        if ((moment.topic?.topicId ?: -1) != topicId) {
            return
        }
        activity.scrollToTop()
        adapter.addMoment(moment, 0)
        updateEmptyState()
    }
}
