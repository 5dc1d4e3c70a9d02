/*
 * Edits the topic of a post through a text field, a topic list supplied by the presenter, a
 * confirm button and a reload action. The presenter is built lazily on its first use in onCreate,
 * loads the initial data, and is disposed in onDestroy. Both back paths go through confirmExit,
 * which asks before throwing away an edited topic.
 */
package me.zennerel.simple.moments.activity

import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import app.moments.listener.MomentsOptionTopicClickListener
import app.moments.listener.MomentsOptionTopicExitListener
import app.moments.listener.MomentsOptionTopicPresenterFactory
import app.moments.listener.OptionTopicReloadClick
import app.moments.listener.OptionTopicSubmitClick
import app.moments.listener.OptionTopicTextWatcher
import app.moments.post.TopicOptionPresenter
import app.moments.ui.TopicsAdapter
import app.web.bridge.WebActivity
import me.zennerel.simple.R

/**
 * Picks or types the topic of a post. Extras: moments_topic_id, moments_topic_content, from (1 =
 * return the topic as a result to the post screen, otherwise open the post screen with it).
 */
class MomentsOptionTopicActivity : WebActivity() {

  /**
   * NONE skips locking. The presenter is touched only from activity callbacks on the main thread,
   * first at initData.
   */
  val presenter: TopicOptionPresenter by lazy(LazyThreadSafetyMode.NONE, MomentsOptionTopicPresenterFactory(this))

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_moments_option_topic)
    setTitle(R.string.moments_option_topic_title)
    findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener(MomentsOptionTopicClickListener(this))
    val etTopic = findViewById<EditText>(R.id.et_moment_topic)
    findViewById<ImageView>(R.id.iv_confirm).setOnClickListener(OptionTopicSubmitClick(this))
    findViewById<TextView>(R.id.tv_refresh_topic).setOnClickListener(OptionTopicReloadClick(this))
    presenter.initData()
    // Added after the first text is set, so the initial topic does not filter the list.
    etTopic.addTextChangedListener(OptionTopicTextWatcher(this))
    // The confirm button starts enabled only when the field already holds text, such as an
    // existing topic set during initData.
    findViewById<ImageView>(R.id.iv_confirm).isEnabled = etTopic.length() > 0
  }

  override fun onDestroy() {
    presenter.dispose()
    super.onDestroy()
  }

  fun setTopicText(topic: String?) {
    val etTopic = findViewById<EditText>(R.id.et_moment_topic)
    // A null topic leaves the field empty, since TextView treats null text as empty.
    etTopic.setText(topic)
    // The cursor goes to the end of the new text.
    etTopic.setSelection(etTopic.length())
  }

  fun setSelectedLabelsAdapter(adapter: TopicsAdapter) {
    val list = findViewById<RecyclerView>(R.id.rcv_moments_topics)
    list.layoutManager = LinearLayoutManager(this)
    list.adapter = adapter
  }

  /** Leaving with an edited topic asks first; otherwise the screen just closes. */
  fun confirmExit() {
    val text = findViewById<EditText>(R.id.et_moment_topic).text.toString()
    // The presenter compares the current field text, and only a change leads to the dialog.
    if (presenter.isTopicChanged(text)) {
      // Exit goes to the exit listener, and cancel has no listener, so it just dismisses the
      // dialog.
      AlertDialog.Builder(this).setTitle("提示").setMessage("放弃此次编辑？")
          .setPositiveButton("退出", MomentsOptionTopicExitListener(this))
          .setNegativeButton("取消", null).create().show()
    } else {
      finish()
    }
  }

  /**
   * Both back paths share confirmExit, so neither one skips the prompt.
   */
  override fun goBack() {
    confirmExit()
  }

  override fun onBackPressed() {
    confirmExit()
  }
}
