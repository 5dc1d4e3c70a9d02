/*
 * Records by click toggling on a LinearLayout, showing a tip TextView from its own layout and a
 * RecordDialog, and reporting to an OnRecordListener. A click calls endClickRecord when
 * recordingActive is true and startClickRecord otherwise. startClickRecord leaves that flag
 * unchanged and only recordingOn sets it, so a caller must call recordingOn for the next click to
 * end the take. Ending measures time from the start click. The take then either completes via
 * onClose or, if shorter than validDuration, shows the too-short tip and reports onCancel.
 */
package me.zennerel.simple.moments.widget

import android.Manifest
import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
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

class RecordAudioViewClick : LinearLayout {

    /**
     * 是否正在录音
     */
    var recordingActive: Boolean = false


    // 开始录音时间
    private var clickStartTime: Long = 0
    // 结束录音时间
    private var clickEndTime: Long = 0

    // 录音有效时长
    private var validDuration: Long = 1000

    // 时间监听器
    private var recordTimer: Disposable? = null


    // 录音对话框呈现
    private var recordDialog: RecordDialog? = null
    // 录音动作监听
    private var recordListener: OnRecordListener? = null

    /**
     * 录音标签
     */
    private var tipView: TextView? = null

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context)
    }

    /**
     * 初始化
     */
    fun init(context: Context?) {
        if (context == null) {
            return
        }
        LayoutInflater.from(context).inflate(R.layout.p_view_record_audio_view2, this, true)
        tipView = findViewById(R.id.p_id_view_record_audio_view2_tip)

        // The dialog callback is empty here, so nothing the dialog reports through it changes this
        // view's state.
        recordDialog = RecordDialog(context, R.style.DialogStyle, {})
        recordDialog?.initViews()

        // 点击切换开始/结束录音
        setOnClickListener {
            if (recordingActive) {
                endClickRecord()
            } else {
                startClickRecord()
            }
        }
    }

    fun setOnRecordListener(onRecordListener: OnRecordListener) {
        recordListener = onRecordListener
    }


    fun resetClickState() {
        recordingActive = false
        clickStartTime = 0
        clickEndTime = 0
    }

    /**
     * Unlike resetClickState it keeps the stored times and also closes the dialog.
     */
    fun resetRecording() {
        recordingActive = false
        dismissDialog()
    }

    fun dismissDialog() {
        val context = getContext()
        when (context) {
            is Activity -> {
                val isLivingActivity = !context.isDestroyed()
                if (isLivingActivity) {
                    recordDialog?.dismiss()
                }
            }
            else -> recordDialog?.dismiss()
        }
    }



    fun startClickRecord() {
        // A missing permission is reported inside checkPermissions and no take starts.
        if (!checkPermissions()) { return }
        clickStartTime = System.currentTimeMillis()

        // Selection is flipped here and again in endClickRecord, so the view is selected only
        // while a take runs as long as the two calls alternate.
        tipView?.setText("点击结束")

        // 开始录音
        this.setSelected(!(isSelected))

        recordListener?.onOpen() // 开始开始录音
        recordDialog?.startTimer()
        recordDialog?.showRecordingTip("录音中")
    }

    fun endClickRecord() {
        // With validDuration 1000, a start click at t=0 and an end click at t=600 give 600, so the
        // take is rejected; an end click at t=1200 completes it.
        clickEndTime = System.currentTimeMillis()

        tipView?.setText("点击添加录音")

        // 停止录音
        this.setSelected(!(isSelected))

        //如果录音时长小于预期值,录音取消，并记录上次状态
        if (clickEndTime - clickStartTime < validDuration) {
            rejectTooShortRecord()
        } else { //当前时长有效
            completeClickRecord()
        }
    }

    fun rejectTooShortRecord() {
        recordDialog?.showTooShortTip()
        // The 500 ms delay keeps the too-short tip visible before the dialog closes, while the
        // reset and onCancel happen at once; only the latest timer is kept for disposal.
        recordTimer =
                Observable.timer(500, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ dismissDialog() }, { })
        resetClickState()
        recordListener?.onCancel()
    }

    fun setValidDuration(duration: Long) {
        validDuration = duration
    }

    fun completeClickRecord() {
        recordListener?.onClose()
        dismissDialog()
        resetClickState()
    }

    fun recordingOn() {
        recordingActive = true
    }

    /**
     * Audio is checked before storage, so at most one missing permission is reported per attempt.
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

    public override fun onDetachedFromWindow() {
        // Disposing the pending timer keeps it from dismissing the dialog after the view is gone.
        recordTimer?.dispose()
        dismissDialog()
        super.onDetachedFromWindow()
    }

    fun setOnDialogTouchListener(listener: RecordDialog.OnDialogTouchListener) {
        // Does nothing when init got a null context, since no dialog was created then.
        recordDialog?.setOnDialogTouchListener(listener)
    }

}
