/*
 * Lists one user's moments in a refreshable list with load-more, run by a MomentsUserPresenter.
 * onCreate builds the presenter from the "userId" and "isSelf" arguments, onViewCreated asks it to
 * set up the view, and it can hand back an adapter through setupView. The presenter and listeners
 * then toggle the refresh spinner, the empty tips and scrolling through the internal methods. On
 * pause the presenter's subscriptions are cleared, and on view destruction it is disposed.
 */
package me.zennerel.simple.userinfo.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.moments.MomentsConstants
import app.moments.adapter.MomentsAdapter
import app.userinfo.listeners.MomentsLoadMoreListener
import app.userinfo.listeners.MomentsRefreshListener
import app.profile.edit.MomentsUserPresenter
import kotlinx.android.synthetic.main.fragment_moments_user.*
import me.zennerel.simple.R
import me.zennerel.simple.core.base.BaseFragment
import me.zennerel.simple.userinfo.activity.UserInfoActivity

class MomentsUserFragment : BaseFragment() {

    var presenter: MomentsUserPresenter? = null

    /**
     * Read from the "isSelf" argument in onCreate; it is false when the arguments are missing or
     * lack the key.
     */
    var isSelf: Boolean = false

    internal fun showRefreshing() {
        rcv_user_moments.isRefreshing = true
    }

    internal fun hideRefreshing() {
        rcv_user_moments.isRefreshing = false
    }

    internal fun showEmptyTips() {
        tv_empty_tips.visibility = View.VISIBLE
        (activity as? UserInfoActivity)?.hideTimeline()
    }

    internal fun hideEmptyTips() {
        tv_empty_tips.visibility = View.GONE
    }

    internal fun scrollToTop() {
        // Does nothing while the list has no layout manager.
        rcv_user_moments.recyclerView.layoutManager?.scrollToPosition(0)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            val userId = getInt("userId")
            isSelf = arguments?.getBoolean("isSelf") ?: false
            presenter = MomentsUserPresenter(this@MomentsUserFragment, userId)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_moments_user, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter?.initView()
    }

    override fun onPause() {
        // State is reset on pause unless the global shouldRefresh flag is set; subscriptions are
        // cleared on every pause.
        if (!MomentsConstants.shouldRefresh) {
            presenter?.resetAll()
        }
        presenter?.clearDisposables()
        super.onPause()
    }

    override fun onDestroyView() {
        presenter?.dispose()
        super.onDestroyView()
    }

    /**
     * The refresh and load-more listeners get this fragment, and they reach the presenter through
     * it.
     */
    internal fun setupView(adapter: MomentsAdapter) {
        rcv_user_moments.setAdapter(adapter)
        rcv_user_moments.setOnRefreshListener(MomentsRefreshListener(this))
        rcv_user_moments.setOnLoadMoreListener(MomentsLoadMoreListener(this))
    }

    companion object {

        fun newInstance(userId: Int, isMy: Boolean): MomentsUserFragment {
            MomentsUserFragment().apply {
                val args = Bundle()
                args.putInt("userId", userId)
                // Stored under "isSelf", the key onCreate reads.
                args.putBoolean("isSelf", isMy)
                arguments = args
            }.run { return this }
        }
    }

}
