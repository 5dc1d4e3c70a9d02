/*
 * Full-screen recording dialog that shows one of three states (recording, slide to cancel and too
 * short) and an elapsed-time label driven by an Rx interval timer. initViews has to run before the
 * show methods, because views are looked up there and every view access is null-checked, so
 * earlier calls change nothing on screen. startTimer and dismiss both go through resetTimer, so at
 * most one timer subscription is live and the label falls back to 0:00. Touch events go to an
 * optional listener before normal dispatch, and a throttled click on the cancel view runs
 * cancelBlock.
 */
package app.moments.ui2

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.support.v4.content.ContextCompat
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import me.zennerel.simple.R
import java.util.concurrent.TimeUnit

class RecordDialog(context: Context, themeResId: Int, val cancelBlock: () -> Unit) : Dialog(context, themeResId) {


  /**
   * interval(0, 1s) emits 0 immediately, so the label reads 0:01 at once and then advances each
   * second on the main thread.
   */
  fun startTimer() {
    resetTimer()
    timerDisposable = Observable.interval(0, 1, TimeUnit.SECONDS)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(CountdownConsumer(this), TimerErrorConsumer)
    
  }
  
  /**
   * Hides the time and shows the title in red, then stops any running animation before the static
   * cancel icon replaces it.
   */
  fun showCancelTip() {
    if (!isShowing) show()
    timeView?.visibility = View.INVISIBLE 
    titleView?.text = "松开手指，取消录制"  
    titleView?.setTextColor(ContextCompat.getColor(context, R.color.red_color))  
    val drawable = animView?.drawable
    if (drawable is AnimationDrawable) {
      drawable.stop()
    }
    animView?.setImageResource(R.drawable.ic_volume_cancel)  
  }
  
  /**
   * Same steps as showCancelTip, but with white text and the too-short icon.
   */
  fun showTooShortTip() {  
    if (!isShowing) show()
    timeView?.visibility = View.INVISIBLE
    titleView?.text = "录制时间太短"
    titleView?.setTextColor(ContextCompat.getColor(context, R.color.white_color))
    val drawable = animView?.drawable
    if (drawable is AnimationDrawable) {
      drawable.stop()
    }
    animView?.setImageResource(R.drawable.ic_voice_volume_to_short)
  }
  
  /**
   * Restarts the current image if it is already an AnimationDrawable; otherwise loads
   * record_animate_01 and starts it only if that resource is one.
   */
  fun showRecordingTip(recordDialogTip: String) {  
    if (!isShowing) show()
    timeView?.visibility = View.VISIBLE 
    titleView?.text = recordDialogTip
    titleView?.setTextColor(ContextCompat.getColor(context, R.color.white_color))
    val drawable = animView?.drawable
    if (drawable is AnimationDrawable) {
      drawable.start()
    } else {
      animView?.setImageResource(R.drawable.record_animate_01)
      (animView?.drawable as? AnimationDrawable)?.start()
    }
  }
  
  /**
   * Works with no timer set; a disposable already disposed is left alone.
   */
  fun resetTimer() {
    timeView?.text = "0:00"  
    timerDisposable?.apply {
      if (!isDisposed) {
        dispose()  
      }
    }
  }
  
  private var rootLayout: LinearLayout? = null  
  private var animView: ImageView? = null  
  /**
   * Public because CountdownConsumer writes the elapsed time into it.
   */
  var timeView: TextView? = null  
  private var titleView: TextView? = null 
  private var cancelView: View? = null 
  private var timerDisposable: Disposable? = null 
  private var clickDisposable: Disposable? = null 
  
  /**
   * Back presses and outside touches cannot close the dialog, so it stays until code dismisses it.
   * throttleFirst passes only the first cancel click in each one-second window.
   */
  fun initViews() {
    val v = LayoutInflater.from(context).inflate(R.layout.dialog_recorder, null)
    setContentView(v)
    
    setCanceledOnTouchOutside(false)  
    setCancelable(false)  
    
    titleView = v.findViewById(R.id.tv_recorder_dialog) 
    animView = v.findViewById(R.id.iv_recorder_dialog_icon) 
    rootLayout = v.findViewById(R.id.ll_recorder_dialog)  
    timeView = v.findViewById(R.id.tv_recorder_time)   
    cancelView = v.findViewById(R.id.iv_recorder_cancel)   
    cancelView?.let {
      clickDisposable = RxView.clicks(it)
          .throttleFirst(1, TimeUnit.SECONDS)
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(CancelBlockConsumer(this))
    }
    
  }
  
  /**
   * Each show reapplies the layout: full width and height, bottom gravity and no decor padding.
   */
  override fun show() {
    super.show()
    window?.apply {
      attributes.apply {
        gravity = Gravity.BOTTOM  
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.MATCH_PARENT
        decorView.setPadding(0, 0, 0, 0)   
        setAttributes(this)
      }
    }
  }
  
  /**
   * The listener sees every touch but cannot consume it, since the event always continues to
   * normal dispatch.
   */
  override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
    touchListener?.let {
      it.onDialogTouch(ev)   
    }
    return super.dispatchTouchEvent(ev)
  }
  
  /**
   * Stops the timer and resets the label before closing, so a later startTimer counts from the
   * start again.
   */
  override fun dismiss() {
    resetTimer()  
    super.dismiss()
  }
  
  private var touchListener: OnDialogTouchListener? = null
  fun setOnDialogTouchListener(listener: OnDialogTouchListener) {
    this.touchListener = listener
  }
  
  interface OnDialogTouchListener {
    fun onDialogTouch(event: MotionEvent?)
  }
}
