/*
 * Shows the users who liked a moment in a SwipePreRefreshTableView. Refresh and load-more are both
 * routed through listener objects that hold this activity. The LikeListPresenter is created with
 * this activity in onCreate. setupView, autoRefresh, stopRefreshing and the empty view methods are
 * the view side it can use, and it is disposed in onDestroy.
 */
package me.zennerel.simple.moments.activity

import android.os.Bundle
import android.view.View
import app.moments.listener.MomentsLikeLoadMoreListener
import app.moments.listener.MomentsLikeRefreshListener
import app.moments.listener.MomentsLikeRefreshTask
import app.moments.post.LikeListPresenter
import app.moments.ui.LikersAdapter
import app.web.bridge.WebActivity
import me.zennerel.simple.R
import me.zennerel.simple.moments.widget.SwipePreRefreshTableView

/**
 * Users who liked one moment (extra "pub_id"), paged, with pull to refresh.
 */
class MomentsLikeListActivity : WebActivity() {

  /**
   * Set in onCreate after the layout, because the view methods below look up views by id.
   */
  var presenter: LikeListPresenter? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_moments_like_list)
    setTitle(R.string.moments_likers_title)
    presenter = LikeListPresenter(this)
  }

  override fun onDestroy() {
    presenter?.dispose()
    super.onDestroy()
  }

  fun setupView(adapter: LikersAdapter) {
    val tableView = findViewById<SwipePreRefreshTableView>(R.id.rcv_moments_like)
    tableView.setAdapter(adapter)
    tableView.setOnRefreshListener(MomentsLikeRefreshListener(this))
    tableView.setOnLoadMoreListener(MomentsLikeLoadMoreListener(this))
  }

  /** Starts the first load through the refresh listener once the list is laid out. */
  fun autoRefresh() {
    // post queues the task on the list's message queue, so it runs after the current layout work
    // rather than inside onCreate.
    findViewById<View>(R.id.rcv_moments_like).post(MomentsLikeRefreshTask(this))
  }

  fun stopRefreshing() {
    // Ends the pull-to-refresh spinner once a load has come back.
    findViewById<SwipePreRefreshTableView>(R.id.rcv_moments_like).isRefreshing = false
  }

  fun showEmptyView() {
    findViewById<View>(R.id.ll_empty).visibility = View.VISIBLE
  }

  fun hideEmptyView() {
    findViewById<View>(R.id.ll_empty).visibility = View.GONE
  }
}
