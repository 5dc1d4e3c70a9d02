/*
 * Watches touches passed in from the record dialog and, when a finger lifts inside the record
 * view's area, fires that view's click.
 */
package app.moments.listener

import android.view.MotionEvent
import app.moments.ui2.RecordDialog
import me.zennerel.simple.R
import me.zennerel.simple.moments.activity.PostMomentsActivity
import me.zennerel.simple.moments.widget.RecordAudioViewClick

/**
 * 发表帖子（语音）
 */
class RecordAudioTouchListener(private val activity:PostMomentsActivity) : RecordDialog.OnDialogTouchListener{
    override fun onDialogTouch(ev: MotionEvent?) {
        if (ev != null && ev.action == MotionEvent.ACTION_UP) {
            // The hit area is the view's window bounds widened by 40 pixels above and below. The
            // left and top edges are inclusive; the right and bottom edges are exclusive.
            val pLocation = intArrayOf(0, 0)
            activity.findViewById<RecordAudioViewClick>(R.id.v_record_audio).getLocationInWindow(pLocation)
            val pX = pLocation[0]
            val pX1 = pLocation[0] + activity.findViewById<RecordAudioViewClick>(R.id.v_record_audio).width
            val pY = pLocation[1] - 40
            val pY1 = pLocation[1] + activity.findViewById<RecordAudioViewClick>(R.id.v_record_audio).height + 40
            val x = ev.x.toInt()
            val y = ev.y.toInt()

            // Example: a view at window x 100 with width 200, and y 500 with height 80, matches
            // lifts with x from 100 to 299 and y from 460 to 619.
            if (x >= pX && x < pX1 && y >= pY && y < pY1) {
                activity.findViewById<RecordAudioViewClick>(R.id.v_record_audio).performClick()
            }
        }
    }
}
