/*
 * Makes taps toggle recording: the first tap starts recording and sets wasHeld, and the next tap
 * only clears wasHeld.
 */
package app.moments.ui2

import android.view.View
import me.zennerel.simple.moments.widget.RecordAudioView

class RecordAudioClickListener(private val audioView: RecordAudioView) : View.OnClickListener {
  override fun onClick(v: View) {
    audioView.apply {
      
      if (!supportClickRecord) return
      if (!wasHeld) {
        startRecording()
        wasHeld = true
      } else {
        wasHeld = false
      }
      // Clears cancelOnSlide in both branches, the opposite of the long-press path.
      cancelOnSlide = false
    }
  }
}
