/*
 * Hides the rl_moment_voice row, shows the v_record_audio control in its place, and has the
 * presenter discard the current audio file.
 */
package app.moments.listener

import android.view.View
import android.widget.LinearLayout
import me.zennerel.simple.R
import me.zennerel.simple.moments.activity.PostMomentsActivity
import me.zennerel.simple.moments.widget.RecordAudioViewClick

/**
 * 显示语音按钮
 */
class PostMomentsShowRecordClick(private val activity:PostMomentsActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.findViewById<LinearLayout>(R.id.rl_moment_voice).visibility = View.GONE
        activity.findViewById<RecordAudioViewClick>(R.id.v_record_audio).visibility = View.VISIBLE
        /** 取消音频文件 */
        activity.presenter.discardAudio()
    }
}
