/*
 * Drives the screen for composing a moment: text content, a horizontal photo strip, a topic, an
 * optional location and an optional voice clip. A PostMomentsPresenter, built lazily by
 * PostMomentsPresenterFactory, holds the logic. The activity forwards lifecycle, saved state,
 * permission and activity results to it, and the presenter drives the screen through the public
 * view methods. Whether the publish button is enabled is recomputed by updateSubmitButton from the
 * presenter's content check plus a length limit. Both back paths go through a confirmation dialog.
 */
package me.zennerel.simple.moments.activity

import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import app.moments.listener.ContentLengthWatcher
import app.moments.listener.ContentTouchListener
import app.moments.listener.PostMomentsContentConsumer
import app.moments.listener.PostMomentsExitDialogClick
import app.moments.listener.PostMomentsCancelLocationClick
import app.moments.listener.PostMomentsLocateClick
import app.moments.listener.PostMomentsPresenterFactory
import app.moments.listener.PostMomentsShowRecordClick
import app.moments.listener.PostMomentsTopicClick
import app.moments.listener.PostMomentsVoiceClick
import app.moments.listener.RecordAudioTouchListener
import app.moments.listener.RecordStateCallback
import app.moments.post.PostMomentsPresenter
import app.moments.ui.PhotoGridAdapter
import app.moments.ui2.SpaceItemDecoration
import app.web.bridge.WebActivity
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.install_post_moments.*
import me.zennerel.simple.R

class PostMomentsActivity : WebActivity() {

  /**
   * LazyThreadSafetyMode.NONE skips locking, so the presenter must only be reached from one
   * thread, here the UI thread. The first access inside initViews creates it.
   */
  val presenter: PostMomentsPresenter by lazy(LazyThreadSafetyMode.NONE, PostMomentsPresenterFactory(this))

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.install_post_moments)
    initViews()
    // Recording is initialised only after initViews has bound the recorder view and its listeners.
    presenter.initRecording()
  }

  override fun onRestoreInstanceState(savedInstanceState: Bundle) {
    super.onRestoreInstanceState(savedInstanceState)
    // Presenter state is restored only after super has restored the view hierarchy, and it is
    // saved after super has written its own state.
    presenter.restoreState(savedInstanceState)
  }

  override fun onSaveInstanceState(outState: Bundle) {
    super.onSaveInstanceState(outState)
    presenter.saveState(outState)
  }

  override fun onDestroy() {
    super.onDestroy()
    presenter.releasePlayer()
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    presenter.handleActivityResult(requestCode, resultCode, data)
  }

  override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
    // The Array<out String> is copied into a plain Array<String> with the spread operator, and the
    // "express_feed" tag goes along; super is not called here.
    presenter.handlePermissionResult(this,
        "express_feed", requestCode, arrayOf(*permissions), grantResults)
  }

  override fun onPause() {
    super.onPause()
    // Playback stops whenever the screen leaves the foreground, and the player itself is released
    // only in onDestroy.
    presenter.stopPlayback()
  }

  fun setUpPhoto(adapter: PhotoGridAdapter) {
    val layoutManager = LinearLayoutManager(this).apply {
      setOrientation(LinearLayoutManager.HORIZONTAL)
    }
    // A 2 dp gap is converted to pixels and truncated, so density 3.0 gives 6 px and density 0.75
    // gives 1 px on every side.
    val padding = (2 * resources.displayMetrics.density).toInt()
    val spacing = SpaceItemDecoration(padding, padding, padding, padding)

    recycler_moment_photo.apply {
      addItemDecoration(spacing)
      this.layoutManager = layoutManager
      this.adapter = adapter
      // The strip is treated as fixed-size, so changes to the adapter do not force the
      // RecyclerView to re-measure itself.
      setHasFixedSize(true)
    }
  }

  fun showLocating() {
    // Hides the fetch prompt and shows the location row with a progress text. showLocationFailed
    // only swaps that text, so the row stays visible.
    tv_moment_location.text = "正在定位..."
    tv_fetch_location.visibility = View.GONE
    ll_moment_location.visibility = View.VISIBLE
  }

  fun showLocationFailed() {
    tv_moment_location.text = "定位失败"
  }

  fun showRecordedVoice(content: String, duration: String) {
    // Swaps the recorder for the recorded-clip row showing the duration, then rechecks whether
    // publishing is allowed.
    v_record_audio.visibility = View.GONE
    tv_moment_audio_duration.text = duration
    rl_moment_voice.visibility = View.VISIBLE
    updateSubmitButton()
  }

  fun resetRecordView() {
    v_record_audio.resetRecording()
  }

  fun markRecordViewRecording() {
    v_record_audio.recordingOn()
  }

  fun setDurationText(progress: String) {
    tv_moment_audio_duration.text = progress
  }

  fun setTopicText(topic: String?) {
    tv_moment_topic.text = topic
  }

  fun setLocationText(location: String) {
    tv_moment_location.text = location
  }

  fun setContentText(content: String) {
    et_moment_content.apply {
      setText(content)
      // Puts the cursor at the end of the newly set text.
      setSelection(text.length)
    }
  }

  fun startVoiceAnimation() {
    // The animation resource must be set before the cast, because the cast throws if the current
    // drawable is not an AnimationDrawable.
    iv_moment_audio_anim.setImageResource(R.drawable.bookmark_list2)
    val drawable = iv_moment_audio_anim.drawable as AnimationDrawable
    drawable.start()
  }

  fun stopVoiceAnimation() {
    // The animation drawable is set again so the cast holds, stopped, and then replaced by the
    // static image.
    iv_moment_audio_anim.setImageResource(R.drawable.bookmark_list2)
    val drawable = iv_moment_audio_anim.drawable as AnimationDrawable
    drawable.stop()
    iv_moment_audio_anim.setImageResource(R.drawable.more_friend_chat)
  }

  private fun initViews() {
    setTitle(null)
    toolbar_title.visibility = View.GONE
    tv_menu.setText(R.string.install_publish)
    // Publishing starts disabled until updateSubmitButton, the last step of initViews, checks the
    // content.
    tv_menu.isEnabled = false

    tv_moment_topic.setOnClickListener(PostMomentsTopicClick(this))
    et_moment_content.addTextChangedListener(ContentLengthWatcher(this))
    et_moment_content.setOnTouchListener(ContentTouchListener(this))
    tv_fetch_location.setOnClickListener(PostMomentsLocateClick(this))
    iv_delete_location.setOnClickListener(PostMomentsCancelLocationClick(this))

    // 3000L is handed to the recorder view as its valid duration, and the view itself applies it.
    v_record_audio.setValidDuration(3000L)
    v_record_audio.setOnDialogTouchListener(RecordAudioTouchListener(this))
    v_record_audio.setOnRecordListener(RecordStateCallback(this))
    fl_moment_voice.setOnClickListener(PostMomentsVoiceClick(this))
    iv_delete_moment_voice.setOnClickListener(PostMomentsShowRecordClick(this))

    // throttleFirst passes only the first click in each one-second window, so taps at 0.0 s, 0.4 s
    // and 1.2 s give two publishes (0.0 and 1.2). The subscription is handed to the presenter so
    // it can be disposed there.
    presenter.addDisposable(RxView.clicks(tv_menu).throttleFirst(1L, TimeUnit.SECONDS)
        .observeOn(AndroidSchedulers.mainThread()).subscribe(PostMomentsContentConsumer(this)))
    updateSubmitButton()
  }

  fun updateSubmitButton() {
    val content = presenter.isContentValid(et_moment_content.text.toString())
    // Both conditions must hold: content that passes the presenter's check but is 241 characters
    // long still disables publishing.
    tv_menu.isEnabled = content && et_moment_content.length() <= 240

  }

  fun resetLocation() {
    // Undoes showLocating by bringing back the fetch prompt and hiding the location row.
    tv_fetch_location.text = "你在哪里？"
    ll_moment_location.visibility = View.GONE
    tv_fetch_location.visibility = View.VISIBLE
  }

  fun confirmExit() {
    // The negative button has no listener, so it only dismisses the dialog; the positive button's
    // action is left to PostMomentsExitDialogClick.
    AlertDialog.Builder(this).setTitle("提示").setMessage("退出此次编辑？")
        .setPositiveButton("退出", PostMomentsExitDialogClick(this))
        .setNegativeButton("取消", null).create().show()
  }

  /**
   * The toolbar back action and the hardware back key both open the confirmation dialog instead of
   * leaving directly.
   */
  override fun goBack() {
    confirmExit()
  }

  override fun onBackPressed() {
    confirmExit()
  }

}
