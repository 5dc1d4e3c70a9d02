/*
 * Shows a topic's feed list with empty and network-error states. The list's data and loading logic
 * belong to TopicPresenter, which is created in onCreate. The activity wires listener objects to
 * the list and reload button, and each listener is handed this activity. The layout must be set
 * before any method that touches the synthetic views, since each of those methods reads views from
 * it.
 */
package me.zennerel.simple.moments.activity

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import app.moments.MomentsConstants
import app.moments.listener.TopicLoadMoreListener
import app.moments.listener.TopicRefreshRunnable
import app.moments.listener.TopicReloadClick
import app.moments.listener.TopicSwipeRefreshListener
import app.moments.post.TopicPresenter
import app.moments.ui.MomentTopicHiddenAdapter
import app.web.bridge.WebActivity
import kotlinx.android.synthetic.main.install_moments_topic.*
import me.zennerel.simple.R

class MomentsTopicActivity : WebActivity() {

  /**
   * Stays null until onCreate creates it, and every use goes through ?. so a call made before then
   * does nothing.
   */
  var presenter: TopicPresenter? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.install_moments_topic)
    presenter = TopicPresenter(this)
    presenter?.setupViews()
    // The shared empty-state block gets topic-specific text, and its action is hidden, so only the
    // message shows.
    tv_empty_label.setText(R.string.install_no_certain_topic)
    tv_empty_action.visibility = View.GONE
    tv_network_action.setOnClickListener(TopicReloadClick(this))
  }

  override fun onCreateOptionsMenu(menu: Menu?): Boolean {
    menuInflater.inflate(R.menu.install_menu_topic, menu)
    return super.onCreateOptionsMenu(menu)
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    if (item.itemId == R.id.action_publish) {
      presenter?.publishToTopic()
    }
    return super.onOptionsItemSelected(item)
  }

  override fun onPause() {
    // Presenter state is reset on pause unless MomentsConstants.shouldRefresh is set, while
    // disposables are cleared in both cases before super.onPause.
    if (!MomentsConstants.shouldRefresh) presenter?.resetAll()
    presenter?.clearDisposables()
    super.onPause()
  }

  override fun onDestroy() {
    presenter?.dispose()
    super.onDestroy()
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // Only an OK result for request code 3 that carries data removes a moment; a missing
    // "position" extra arrives as -1 and is passed to removeMoment unchanged.
    if (resultCode == RESULT_OK && requestCode == 3 && data != null) {
      val position = data.getIntExtra("position", -1)
      presenter?.removeMoment(position)
    }
  }

  fun stopRefreshing() {
    table_view_feed.isRefreshing = false
  }

  fun setupViews(adapter: MomentTopicHiddenAdapter) {
    table_view_feed.setAdapter(adapter)
    table_view_feed.setOnRefreshListener(TopicSwipeRefreshListener(this))
    table_view_feed.setOnLoadMoreListener(TopicLoadMoreListener(this))
  }

  fun scrollToTop() {
    table_view_feed.recyclerView.layoutManager?.scrollToPosition(0)
  }

  fun postRefresh() {
    // View.post queues the runnable on the UI thread, so it runs after work already pending there.
    table_view_feed.post(TopicRefreshRunnable(this))
  }

  fun showEmpty() {
    ll_empty.visibility = View.VISIBLE
  }

  fun showNetworkError() {
    // The empty view is hidden first so the two states never show together; showEmpty does not
    // hide the network-error view in return.
    hideEmpty()
    ll_network_error.visibility = View.VISIBLE
  }

  fun hideNetworkError() {
    ll_network_error.visibility = View.GONE
  }

  fun hideEmpty() {
    ll_empty.visibility = View.GONE
  }

}
