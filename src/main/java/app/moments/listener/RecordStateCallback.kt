/*
 * Maps each recording event to a presenter call: a permission request, start on open, stop on
 * close, and reset on cancel. Each method calls the interface's default implementation first.
 */
package app.moments.listener

import app.moments.ui2.OnRecordListener
import me.zennerel.simple.moments.activity.PostMomentsActivity

/**
 * 录音状态回调
 */
class RecordStateCallback(private val activity:PostMomentsActivity) : OnRecordListener {

    override fun onPermissionNeeded(item: Int) {
        super.onPermissionNeeded(item)
        activity.presenter.requestPermissionFor(item)
    }

    override fun onClose() {
        super.onClose()
        activity.presenter.stopRecording()
    }

    override fun onOpen() {
        super.onOpen()
        activity.presenter.startRecordingFile()
    }

    override fun onCancel() {
        super.onCancel()
        activity.presenter.resetRecording()
    }
}
