/*
 * Pages a single user's moments into a MomentsAdapter. loadMoments sends the cursors kept in next
 * and end, and MomentsObserver passes each response to handleModel. handleModel stores the new
 * cursors, then either appends the page through bindMoments or shows the empty tips. A clean load
 * resets both cursors, so reloadMoments always restarts from the first page.
 */
package app.profile.edit

import app.event.Transformers
import app.moments.post.MomentsPresenter
import app.network.api.ApiClient
import app.moments.adapter.MomentsAdapter
import app.web.bridge.WebActivity
import app.web.bridge.ImageOptionsProvider
import me.zennerel.simple.moments.model.Moment
import me.zennerel.simple.moments.model.MomentsModel
import me.zennerel.simple.userinfo.fragment.MomentsUserFragment

/**
 * userId is passed unchanged to every getUserMoments call.
 */
class MomentsUserPresenter(private val fragment: MomentsUserFragment, private val userId: Int) : MomentsPresenter(fragment.activity as WebActivity), ImageOptionsProvider {

    var adapter: MomentsAdapter
    /**
     * Cursors from the last response; zero means no response yet, which is how the first request
     * is sent.
     */
    private var next: Int = 0
    private var end: Int = 0
    var refreshing: Boolean = false

    init {
        adapter = MomentsAdapter(fragment.context!!, this)
    }

    override fun reloadMoments() {
        loadMoments(true)
    }

    override fun onMomentRemoved(position: Int) {
        removeMoment(position)
    }

    fun getFragment(): MomentsUserFragment {
        return this.fragment
    }

    fun initView() {
        this.fragment.setupView(this.adapter)
        this.fragment.showRefreshing()
    }

    fun removeMoment(position: Int) {
        this.adapter.removeMoment(position)
    }

    override fun onMomentBound(moment: Moment) {
        this.fragment.hideEmptyTips()
        val list = ArrayList<Moment>()
        list.add(moment)
        this.adapter.insertMoments(list)
    }

    fun loadMoments(clean: Boolean) {
        if (clean) {
            this.clearDisposables()
            // With both cursors reset, the request sends only start=0.
            this.next = 0
            this.end = 0
        }

        val params = HashMap<String, Int>()
        // For example, after a response with next=5 and end=20 the params are next=5 and start=20;
        // while next is 0 only start is sent.
        if (next != 0) {
            params.put("next", this.next)
        }

        params.put("start", this.end)
        ApiClient.apiService.getUserMoments(this.userId, params)
            .compose(Transformers.schedulerTransformer())
            .subscribe(MomentsObserver(this, clean))
    }


    fun handleModel(refresh: Boolean, data: MomentsModel) {
        // Cursors are stored before the moments are checked, so an empty page still advances them.
        end = data.end
        next = data.next
        fragment.hideRefreshing()
        if (refresh) {
            adapter.clear()
        }

        val result = data.moments
        if (result != null && result.size > 0) {
            fragment.hideEmptyTips()
            this.bindMoments(data, data.hasMore)
        } else {
            adapter.setLoadMoreEnabled(false)
            adapter.notifyDataSetChanged()
            fragment.showEmptyTips()
        }
    }

    fun bindMoments(data: MomentsModel, hasMore: Boolean) {
        this.adapter.addMoments(data.moments)
        this.adapter.setLoadMoreEnabled(hasMore)
        if (!hasMore) {
            // Once no pages remain, the item at the last adapter position is redrawn after
            // load-more is turned off.
            this.adapter.notifyItemChanged(this.adapter.getItemCount() - 1)
        }
    }
}
