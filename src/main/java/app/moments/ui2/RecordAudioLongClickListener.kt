/*
 * Starts a press-and-hold recording, setting cancelOnSlide and clearing wasHeld before
 * startRecording.
 */
package app.moments.ui2

import android.view.View
import me.zennerel.simple.moments.widget.RecordAudioView

class RecordAudioLongClickListener(private val audioView: RecordAudioView) : View.OnLongClickListener {
  override fun onLongClick(v: View): Boolean {
    audioView.apply {
      cancelOnSlide = true
      wasHeld = false
      startRecording()
    }
    
    // Returning true consumes the long press, so no click follows on release.
    return true
  }
}
