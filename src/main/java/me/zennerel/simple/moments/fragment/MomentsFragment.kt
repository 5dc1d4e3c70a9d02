/*
 * Shows one list of moments inside a swipe-refresh table view, with an empty panel and a
 * network-error panel, and hands the loading work to a presenter created in onCreate. The page
 * type comes from the arguments set by newInstance and is passed to the presenter in
 * onViewCreated. The public show, hide, refresh and setupViews methods only change views, so they
 * act only while the fragment's view exists. On pause the presenter's disposables are cleared, and
 * when the view is destroyed the presenter is disposed.
 */
package me.zennerel.simple.moments.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.moments.MomentsConstants
import h.a.a.e.listener.MainActivityListener
import h.a.a.e.listener.LoadMoreMomentsListener
import h.a.a.e.listener.ReloadClickListener
import h.a.a.e.listener.SwipeRefreshListener
import app.moments.post.MomentsFragmentPresenter
import app.moments.ui.MomentListAdapter
import me.zennerel.simple.R
import me.zennerel.simple.core.base.BaseFragment
import me.zennerel.simple.moments.widget.SwipePreRefreshTableView

class MomentsFragment : BaseFragment() {
    /**
     * Created in onCreate. Every use goes through a safe call, so a call made before onCreate does
     * nothing.
     */
    var presenter: MomentsFragmentPresenter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = MomentsFragmentPresenter(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_rcv_moments, container, false)
    }

    override fun onDestroyView() {
        // Disposes the presenter before calling super, while the view still exists.
        presenter?.dispose()
        super.onDestroyView()
    }

    override fun onPause() {
        // The presenter's state is reset only when MomentsConstants.shouldRefresh is false; when
        // it is true the state is kept. Disposables are cleared in both cases.
        if (!MomentsConstants.shouldRefresh) {
            presenter?.resetAll()
        }
        presenter?.clearDisposables()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // redraw the list with the current data
        presenter?.adapter?.notifyDataSetChanged()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.tv_empty_label).setText(R.string.empty_moment)
        view.findViewById<TextView>(R.id.tv_empty_action).visibility = View.GONE
        view.findViewById<TextView>(R.id.tv_network_action)
                .setOnClickListener(ReloadClickListener(this))
        // Falls back to type 1 both when the key is missing and when there are no arguments at
        // all, for example a fragment built without newInstance.
        val momentsType = arguments?.getInt("momentsType", 1) ?: 1
        this.presenter?.setupPage(momentsType)
    }

    fun setupViews(adapter: MomentListAdapter) {
        // Uses view!!, so this must be called between onViewCreated and onDestroyView or it
        // throws. Each listener is given this fragment.
        view!!.findViewById<SwipePreRefreshTableView>(R.id.rcv_moments).setAdapter(adapter)
        view!!.findViewById<SwipePreRefreshTableView>(R.id.rcv_moments)
                .setOnRefreshListener(SwipeRefreshListener(this))
        view!!.findViewById<SwipePreRefreshTableView>(R.id.rcv_moments)
                .setOnLoadMoreListener(LoadMoreMomentsListener(this))
        view!!.findViewById<SwipePreRefreshTableView>(R.id.rcv_moments)
                .setCanRefreshListener(MainActivityListener(this))
    }

    fun dispatchHiddenChanged(hidden: Boolean) {
        this.presenter?.refreshIfNeeded(hidden)
    }

    fun hideEmpty() {
        view?.findViewById<LinearLayout>(R.id.ll_empty)?.visibility = View.GONE
    }

    fun hideNetworkError() {
        view?.findViewById<LinearLayout>(R.id.ll_network_error)?.visibility = View.GONE
    }

    fun stopRefresh() {
        view?.findViewById<SwipePreRefreshTableView>(R.id.rcv_moments)?.setRefreshing(false)
    }

    fun scrollToTop() {
        val mRecyclerView = view!!.findViewById<SwipePreRefreshTableView>(R.id.rcv_moments)
                .recyclerView
        // scroll back to the first item
        mRecyclerView.layoutManager?.scrollToPosition(0)
    }

    fun refreshMoments() {
        val rcvMoments = view!!.findViewById<SwipePreRefreshTableView>(R.id.rcv_moments)
        // Turns the refresh indicator on and then jumps the list to its first item. This needs the
        // view to exist.
        rcvMoments.setRefreshing(true)
        scrollToTop()
    }

    fun showEmpty() {
        view?.findViewById<LinearLayout>(R.id.ll_empty)?.visibility = View.VISIBLE
    }

    fun showNetworkError() {
        // Hides the empty panel first, so this call never leaves both panels showing.
        hideEmpty()
        view?.findViewById<LinearLayout>(R.id.ll_network_error)?.visibility = View.VISIBLE
    }

    companion object {

        fun newInstance(momentsType: Int): MomentsFragment {
            val fragment = MomentsFragment()
            val args = Bundle()
            // The key and type must match what onViewCreated reads back.
            args.putInt("momentsType", momentsType)
            fragment.arguments = args
            return fragment
        }

        /**
         * Static wrapper so that callers holding only the fragment can hide its error panel.
         */
        @kotlin.jvm.JvmStatic
        fun hideNetworkError(fragment: MomentsFragment) {
            fragment.hideNetworkError()
        }
    }

}
