/*
 * Toggles click-based recording on the audio view: a tap ends an active recording and otherwise
 * starts one.
 */
package app.moments.ui2

import android.view.View
import me.zennerel.simple.moments.widget.RecordAudioViewClick

internal class AudioToggleClick(private val audioView: RecordAudioViewClick) : View.OnClickListener {
    override fun onClick(view: View) {
        if (audioView.recordingActive) audioView.endClickRecord() else audioView.startClickRecord()
    }
}
