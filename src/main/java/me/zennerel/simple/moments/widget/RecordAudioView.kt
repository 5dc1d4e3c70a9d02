/*
 * Works as a voice-record button on a TextView: it drives a RecordDialog and reports to an
 * OnRecordListener through onOpen, onClose, onCancel and onPermissionNeeded. A take starts in one
 * of two ways. A long press sets cancelOnSlide, so sliding up switches to the cancel state. When
 * supportClickRecord is set, a first click sets wasHeld, so a second click ends the take.
 * onTouchEvent stamps the start time on ACTION_DOWN, tracks finger height on ACTION_MOVE and calls
 * finishRecording on release, which picks completion, cancellation or the too-short path from
 * elapsed time and recordState. The completion, cancel and too-short paths all end in resetState,
 * which returns the flags and label to the initial state.
 */
package me.zennerel.simple.moments.widget

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.TextView
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import me.zennerel.simple.R
import me.zennerel.simple.SimpleApp
import app.chat.im.PermissionUtils
import app.moments.ui2.OnRecordListener
import app.moments.ui2.RecordDialog
import java.util.concurrent.TimeUnit

//1:初始按钮
//2:准备录音
//3:取消录音
class RecordAudioView : TextView {

    /**
     * 是否正在录音
     */
    private var recording: Boolean = false

    /**
     * 屏幕高度
     */
    private var screenHeight = 0
    /**
     * Set only by the long-press listener; while true the dialog tip invites sliding up to cancel,
     * and it is cleared by resetState and at the end of finishRecording.
     */
    var cancelOnSlide: Boolean = false
    /**
     * True while a click-mode take is running; ACTION_DOWN then keeps the take's start time and
     * ACTION_UP leaves the ending to the click listener.
     */
    var wasHeld: Boolean = false
    /**
     * Set by markPressed when a take starts; ACTION_MOVE only tracks the slide while it is true
     * and otherwise returns false.
     */
    private var pressed: Boolean = false

    /**
     * 支持点击录音模式
     */
    var supportClickRecord: Boolean = false

    // 开始录音时间
    private var pressStartTime: Long = 0
    // 结束录音时间
    private var pressEndTime: Long = 0

    // 录音有效时长
    private var validDuration: Long = 1000

    // 时间监听器
    private var recordTimer: Disposable? = null

    // 记录状态
    private var recordState = RECORDSTATE_INIT

    // 正在录音 录音对话框本身
    private var recordDialog: RecordDialog? = null
    // 录音动作监听
    private var recordListener: OnRecordListener? = null


    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {

        if (event == null) {
            return super.onTouchEvent(event)
        }
        val action = event.action
        val rawY = event.rawY
        when (action) {
            MotionEvent.ACTION_DOWN -> {
                // 点击开始按钮
                if (!checkPermissions()) { //首先检查权限
                    // Returning false on ACTION_DOWN refuses the gesture, so the view gets no
                    // later events of it and neither a long press nor a click can start a take.
                    return false
                }
                // The duration check in finishRecording measures from this timestamp. The tap that
                // ends a click-mode recording (wasHeld) keeps the state and start time of its take.
                if (!wasHeld) {
                    setRecordState(RECORDSTATE_INIT)
                    pressStartTime = System.currentTimeMillis()
                }
            }
            MotionEvent.ACTION_MOVE -> {
                if (pressed) {
                    //将触摸点的Y坐标传进入用具判断是否取消发送
                    if (isInCancelArea(rawY.toInt())) {
                        setRecordState(RECORDSTATE_CANCEL)
                        recordDialog?.showCancelTip()
                    } else {
                        setRecordState(RECORDSTATE_START)
                        recordDialog?.showRecordingTip(recordDialogTip)
                    }
                } else {
                    return false
                }
            }
            MotionEvent.ACTION_UP -> {
                // A click-mode recording is finished by the click listener that follows this UP.
                if (!wasHeld) finishRecording()
            }
            // A cancelled gesture still goes through finishRecording, so a long enough take in
            // START state is completed, not discarded.
            MotionEvent.ACTION_CANCEL -> {
                finishRecording()
            }
            else -> cancelRecording()
        }
        // Passing each event on lets the superclass detect the long press and click that start and
        // end takes.
        return super.onTouchEvent(event)
    }

    /**
     * 初始化
     */
    fun init(context: Context?) {
        if (context == null) {
            return
        }
        // With no resources screenHeight stays 0, so isInCancelArea only accepts Y values of 0 or
        // less.
        val dm = context.getResources()?.getDisplayMetrics()
        screenHeight = dm?.heightPixels ?: 0

        // The dialog's callback runs resetPress, which clears the press flags, dismisses the
        // dialog and restores the initial label.
        recordDialog = RecordDialog(context, R.style.DialogStyle,
                { resetPress() })
        recordDialog?.initViews()

        // 长按开始录音，上滑可取消
        setOnLongClickListener {
            // Set before markPressed so the START label and the tip shown by startRecording
            // already use the slide-to-cancel wording.
            cancelOnSlide = true
            markPressed()
            startRecording()
            true
        }
        // 点击录音模式：第一次点击开始，再次点击结束
        setOnClickListener {
            // For a first tap in click mode, ACTION_UP has already run finishRecording; with
            // pressed and cancelOnSlide false and the tap shorter than validDuration, that call
            // changed nothing, and this listener then starts the take.
            if (supportClickRecord) {
                if (wasHeld) {
                    finishRecording()
                } else {
                    wasHeld = true
                    markPressed()
                    startRecording()
                }
            }
        }
    }

    fun setIsSupportClickRecord(isSupportClickRecord: Boolean) {
        supportClickRecord = isSupportClickRecord
    }


    /**
     * Unlike resetState it leaves recording and cancelOnSlide untouched.
     */
    fun resetPress() {
        wasHeld = false
        pressed = false
        dismissDialog()
        setRecordState(RECORDSTATE_INIT)
    }

    fun finishRecording() {
        // Guards for a slide-mode finish that arrives with no take running or no press marked: the
        // first shows the too-short tip, the second closes quietly.
        if (!recording && cancelOnSlide) {
            finishRecordingDelayed()
            return
        }

        if (!pressed && cancelOnSlide) {
            dismissDialog()
            resetState()
            return
        }


        // Elapsed time runs from the ACTION_DOWN stamp. With validDuration 1000, a click-mode take
        // tapped at t=0 and again at t=800 gives 800 and takes the too-short path; a plain tap
        // with neither flag set falls through and nothing is reported.
        pressEndTime = System.currentTimeMillis()
        //如果录音时长小于预期值,录音取消，并记录上次状态
        if (pressEndTime - pressStartTime < validDuration) {
            // too short
            if (cancelOnSlide) {
                finishRecordingDelayed()
            } else if (!cancelOnSlide && wasHeld) {
                finishRecordingDelayed()
            }
        } else { //当前时长有效
            // For a long enough take only START completes; CANCEL from sliding up and INIT both
            // cancel.
            when (recordState) {
                RECORDSTATE_START -> completeRecording()
                RECORDSTATE_CANCEL -> cancelRecording()
                else -> cancelRecording()
            }
        }
        // Cleared even on the short plain-tap path, which otherwise leaves all state as it was.
        cancelOnSlide = false
    }

    fun finishRecordingDelayed() {
        recordDialog?.showTooShortTip()
        // The tip stays visible for 500 ms before the dialog closes on the main thread, while the
        // state reset and onCancel happen at once; only the latest timer is kept for disposal on
        // detach.
        recordTimer =
                Observable.timer(500, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ dismissDialog() }, { })
        resetState()
        recordListener?.onCancel()
    }

    fun resetState() {
        cancelOnSlide = false
        wasHeld = false
        pressed = false
        recording = false
        setRecordState(RECORDSTATE_INIT)
    }

    fun cancelRecording() {
        recordListener?.onCancel() // 录音取消
        dismissDialog()
        resetState()
    }

    fun completeRecording() {
        recordListener?.onClose() // 录音加载完成
        dismissDialog()
        resetState()
    }

    fun dismissDialog() {
        val context = getContext()
        when (context) {
            is Activity -> {
                // Dismissal is skipped once the hosting Activity is destroyed, so no dialog window
                // is touched after its Activity has ended.
                val isLivingActivity = !context.isDestroyed()
                if (isLivingActivity) {
                    recordDialog?.dismiss()
                }
            }
            else -> recordDialog?.dismiss()
        }
    }

    fun setRecordState(state: Int) {
        // Labels change only on an actual state change and read supportClickRecord and
        // cancelOnSlide at that moment, so those flags must be set before the transition.
        if (recordState != state) {
            recordState = state

            when (recordState) {
                RECORDSTATE_INIT -> {
                    if (supportClickRecord) {
                        text = "点击或长按录音"
                    } else {
                        text = "按住说话"
                    }
                }
                RECORDSTATE_START -> if (supportClickRecord) {
                    if (cancelOnSlide) {
                        text = "松开结束"
                    } else {
                        text = "点击结束"
                    }
                } else {
                    text = "松开结束"
                }
                RECORDSTATE_CANCEL -> text = "松开手指 取消发送"
            }
        }
    }

    fun setOnRecordListener(onRecordListener: OnRecordListener) {
        recordListener = onRecordListener
    }

    /**
     * 触摸点是否位于屏幕上方五分之四的区域（位于此区域时取消发送）
     *
     * @param height 触摸点的Y坐标
     */
    fun isInCancelArea(height: Int): Boolean {
        // Integer division comes first: screenHeight 1920 gives 1920/5*4 = 1536, so any rawY from
        // 0 to 1536 counts as the cancel area.
        return height <= screenHeight / 5 * 4//判断滑动的距离应该以屏幕的高度来判断，这里粗略判断
    }

    fun markPressed() {
        pressed = true
        setRecordState(RECORDSTATE_START)
    }

    private val recordDialogTip: String
        get() {
            return if (cancelOnSlide) {
                "手指上滑，取消录制"
            } else {
                "录音中"
            }
        }

    fun setValidDuration(duration: Long) {
        validDuration = duration
    }

    fun setRecordButtonTip(recordButtonTip: String) {
        setText(recordButtonTip)
    }

    /**
     * Audio permission is checked before storage, so the listener hears of at most one missing
     * permission per attempt.
     */
    fun checkPermissions(): Boolean {
        val app = SimpleApp.instance

        val hasVoicePermissions = PermissionUtils.hasPermissions(app, Manifest.permission.RECORD_AUDIO)
        if (!hasVoicePermissions) {
            // 2307：缺少录音权限
            recordListener?.onPermissionNeeded(2307)
            return false
        }

        val hasStoragePermissions = PermissionUtils.hasPermissions(app, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        if (!hasStoragePermissions) {
            // 2305：缺少存储权限
            recordListener?.onPermissionNeeded(2305)
            return false
        }

        return true
    }

    fun startRecording() {
        // recording must be true before finishRecording runs, or a slide-mode finish takes the
        // too-short path.
        recording = true
        recordListener?.onOpen() // 开始开始录音
        recordDialog?.startTimer()
        recordDialog?.showRecordingTip(recordDialogTip)
    }

    public override fun onDetachedFromWindow() {
        // Disposing the pending timer keeps it from dismissing the dialog after the view is gone.
        recordTimer?.dispose()
        dismissDialog()
        super.onDetachedFromWindow()
    }

    companion object {

        private const val RECORDSTATE_INIT = 1
        private const val RECORDSTATE_START = 2
        private const val RECORDSTATE_CANCEL = 3
    }
}
