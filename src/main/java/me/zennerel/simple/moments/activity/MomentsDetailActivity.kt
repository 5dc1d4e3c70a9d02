/*
 * Binds the views of the detail screen and wires their clicks and the record view's gestures to
 * MomentsDetailPresenter. It then creates that presenter with this activity, and the public
 * methods below are the view side it works through. The bottom bar has two modes, tracked in
 * voiceMode: a text field, or a voice panel where a recorded clip replaces the record button until
 * it is deleted or sent. resetToTextMode is the one full way back to a plain comment. Pausing
 * resets the presenter, and destroying cancels its timer and disposables before disposing it.
 */
package me.zennerel.simple.moments.activity

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import app.moments.MomentsConstants
import app.moments.listener.MomentsDetailRefreshListener
import app.moments.listener.MomentsDetailScrollListener
import app.moments.post.MomentsDetailPresenter
import app.moments.ui.MomentsAdapter
import app.moments.ui2.OnRecordListener
import app.web.bridge.WebActivity
import me.zennerel.simple.R
import me.zennerel.simple.moments.widget.RecordAudioView

/**
 * Moment detail: the moment, its comments, and a bottom bar to comment or reply by text or by a
 * voice clip. Extras (read by the presenter): moments_photo_path (moment id), moments_comment_id,
 * moments_position. After the moment is deleted here the result carries "position".
 */
class MomentsDetailActivity : WebActivity() {

  companion object {
    /** Presenter send modes: a plain comment on the moment, or a reply to one comment. */
    const val TYPE_COMMENT = 0
    const val TYPE_REPLY = 1

    /** Comment row kinds: a comment on the moment, or a reply quoting its parent. */
    const val MOMENT_COMMENT_TYPE = 0
    const val REPLY_COMMENT_TYPE = 1

    /** The comment kind whose text is shown with its quoted parent. */
    fun textModeType(): Int = REPLY_COMMENT_TYPE
  }

  /**
   * Null until the end of onCreate. Every use goes through ?., so calls made before then do
   * nothing.
   */
  var presenter: MomentsDetailPresenter? = null

  /**
   * All of these are bound in onCreate. Reading one before that throws
   * UninitializedPropertyAccessException.
   */
  private lateinit var swipeLayout: SwipeRefreshLayout
  private lateinit var recyclerView: RecyclerView
  private lateinit var networkError: View
  private lateinit var etReply: EditText
  private lateinit var ivVoiceOrText: ImageView
  private lateinit var audioPanel: View
  private lateinit var recordView: RecordAudioView
  private lateinit var voiceClip: View
  private lateinit var ivClipAnim: ImageView
  private lateinit var tvClipDuration: TextView

  /** True while the voice panel replaces the text field. */
  private var voiceMode = false

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // The list that opened this screen has already paused with its voice kept; later pauses stop
    // it again.
    MomentsConstants.shouldRefresh = false
    setContentView(R.layout.activity_moments_detail)
    setTitle(R.string.moments_detail_title)
    swipeLayout = findViewById(R.id.swipe_table_layout)
    recyclerView = findViewById(R.id.rcv_emotion_comment)
    networkError = findViewById(R.id.ll_network_error)
    etReply = findViewById(R.id.et_text_reply)
    ivVoiceOrText = findViewById(R.id.iv_voice_or_text)
    audioPanel = findViewById(R.id.ll_audio_comment)
    recordView = findViewById(R.id.tv_record_audio)
    voiceClip = findViewById(R.id.fl_post_comment_voice)
    ivClipAnim = findViewById(R.id.iv_post_moment_audio_anim)
    tvClipDuration = findViewById(R.id.tv_post_moment_audio_duration)

    // Retrying from the error view reloads the detail with the flag set to true.
    findViewById<View>(R.id.tv_network_action).setOnClickListener { presenter?.loadMomentDetail(true) }
    findViewById<View>(R.id.tv_send).setOnClickListener { sendComment() }
    // In voice mode this goes back through resetToTextMode, which also drops any take and reply
    // target. Otherwise it opens the voice panel.
    ivVoiceOrText.setOnClickListener { if (voiceMode) resetToTextMode() else showVoicePanel() }
    // Hold to talk: the take starts on a long press, ends on release, slides up to cancel.
    recordView.setOnRecordListener(object : OnRecordListener {
      override fun onOpen() {
        // Playback is stopped before a new record file is made, so a clip being listened to does
        // not run during the take.
        presenter?.stopAudioPlayer()
        presenter?.createRecordFile()
      }

      // The take ends half a second later, so its last word is kept.
      override fun onClose() {
        presenter?.startDelayedTimer()
      }

      override fun onCancel() {
        // The take is discarded, and the record button is shown again.
        presenter?.cancelRecording()
        showRecordButton()
      }

      override fun onPermissionNeeded(requestCode: Int) {
        // The record view's request code goes to the presenter, and the answer comes back through
        // onRequestPermissionsResult.
        presenter?.requestPermission(requestCode)
      }
    })
    // The clip's animation image and duration label are handed over so the presenter can drive
    // them during playback.
    voiceClip.setOnClickListener { presenter?.playRecordedAudio(ivClipAnim, tvClipDuration) }
    findViewById<View>(R.id.iv_audio_delete).setOnClickListener {
      // Playback stops before the take is reset. Then the sound icon and the record button are
      // restored.
      presenter?.stopAudioPlayer()
      presenter?.resetRecording()
      resetAudioAnimation()
      showRecordButton()
    }

    // Created last, after every lateinit view is bound, because the public view methods it can
    // reach read those fields.
    presenter = MomentsDetailPresenter(this)
    presenter?.initFromIntent()
  }

  override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
    // arrayOf(*permissions) copies the Array<out String> into the Array<String> the presenter
    // takes.
    presenter?.handlePermissionResult(this, "feed_detail", requestCode, arrayOf(*permissions), grantResults)
  }

  override fun onPause() {
    super.onPause()
    // Runs on every pause, including when another screen opens over this one.
    presenter?.resetAll()
  }

  override fun onDestroy() {
    // The timer that onClose starts is cancelled before the disposables are cleared and the
    // presenter is disposed.
    presenter?.cancelTimer()
    presenter?.clearDisposables()
    presenter?.dispose()
    super.onDestroy()
  }

  /**
   * Sets up the list, its scroll listener and pull to refresh for the given adapter. It depends on
   * the views bound in onCreate.
   */
  fun setUpView(adapter: MomentsAdapter) {
    recyclerView.layoutManager = LinearLayoutManager(this)
    recyclerView.adapter = adapter
    recyclerView.addOnScrollListener(MomentsDetailScrollListener(this, adapter))
    swipeLayout.setColorSchemeResources(R.color.colorAccent)
    swipeLayout.setOnRefreshListener(MomentsDetailRefreshListener(this))
  }

  fun scrollToPosition(position: Int) {
    recyclerView.scrollToPosition(position)
  }

  fun startRefresh() {
    swipeLayout.isRefreshing = true
  }

  fun stopRefresh() {
    swipeLayout.isRefreshing = false
  }

  /**
   * Same as stopRefresh, under the other name.
   */
  fun stopRefreshing() {
    stopRefresh()
  }

  fun showNetworkError() {
    networkError.visibility = View.VISIBLE
  }

  fun hideNetworkError() {
    networkError.visibility = View.GONE
  }

  /**
   * Called when the list starts being dragged: the keyboard gives way to the list.
   */
  fun onListDragged() {
    hideSoftInput()
  }

  private fun sendComment() {
    // The local val is non-null from here on. Without a presenter, nothing is sent.
    val presenter = presenter ?: return
    // In voice mode the recorded clip is sent, and any typed text is ignored.
    if (voiceMode) {
      presenter.submitAudioComment()
      return
    }
    val content = etReply.text.toString()
    // Whitespace-only input, such as three spaces, trims to empty and only shows a prompt.
    // Otherwise the text is sent untrimmed.
    if (TextUtils.isEmpty(content.trim())) {
      showMessage("说点什么吧~")
      return
    }
    presenter.sendReply(content)
  }

  fun setReplyHint(hint: String) {
    etReply.hint = hint
  }

  fun resetReplyHint() {
    etReply.setHint(R.string.moments_comment_hint)
  }

  fun clearInputText() {
    etReply.setText("")
  }

  fun showSoftInput() {
    // Focus comes first so the keyboard attaches to the reply field.
    etReply.requestFocus()
    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.showSoftInput(etReply, InputMethodManager.SHOW_IMPLICIT)
  }

  private fun hideSoftInput() {
    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.hideSoftInputFromWindow(etReply.windowToken, 0)
  }

  /** Shows the text field (leaving voice mode) so a reply can be typed. */
  fun showInputPanel() {
    voiceMode = false
    audioPanel.visibility = View.GONE
    etReply.visibility = View.VISIBLE
    ivVoiceOrText.setImageResource(R.drawable.moments_input_voice)
  }

  private fun showVoicePanel() {
    // The keyboard is closed before the text field is hidden, so it does not stay up over the
    // voice panel.
    hideSoftInput()
    voiceMode = true
    etReply.visibility = View.GONE
    audioPanel.visibility = View.VISIBLE
    ivVoiceOrText.setImageResource(R.drawable.moments_input_text)
  }

  /**
   * After a comment was sent: the voice take is dropped, the bar goes back to an empty text field
   * commenting on the moment.
   */
  fun resetToTextMode() {
    presenter?.resetRecording()
    // Sets the send mode back to TYPE_COMMENT, so the next send goes to the moment and not to a
    // comment replied to earlier.
    presenter?.type = TYPE_COMMENT
    resetAudioAnimation()
    showRecordButton()
    showInputPanel()
    clearInputText()
    resetReplyHint()
    hideSoftInput()
  }

  /** The recorder runs; the record view shows its own state. */
  fun onRecordStarted() {
  }

  fun onRecorderUnavailable() {
    // Clears the record button's held state so it can be pressed again.
    recordView.resetPress()
    showMessage("录音失败")
  }

  /** The recognizer began a new take: an earlier clip on screen is replaced by it. */
  fun onRecognitionBegin() {
    showRecordButton()
  }

  fun showAudioDuration(duration: String) {
    // The clip, with its duration, takes the record button's place.
    tvClipDuration.text = duration
    recordView.visibility = View.GONE
    voiceClip.visibility = View.VISIBLE
  }

  fun resetAudioAnimation() {
    (ivClipAnim.drawable as? AnimationDrawable)?.stop()
    ivClipAnim.setImageResource(R.drawable.ui_icon_moment_sound_n)
  }

  private fun showRecordButton() {
    // The reverse of showAudioDuration.
    voiceClip.visibility = View.GONE
    recordView.visibility = View.VISIBLE
  }
}
