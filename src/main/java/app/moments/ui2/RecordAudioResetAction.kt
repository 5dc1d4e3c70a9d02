/*
 * Callback that ends a tap-started recording by calling finishRecording and clearing wasHeld, but
 * only when click recording is supported.
 */
package app.moments.ui2

import me.zennerel.simple.moments.widget.RecordAudioView

class RecordAudioResetAction(private val audioView: RecordAudioView) : () -> Unit {
  override fun invoke() {
    resetRecordAudio()
  }
  
  fun resetRecordAudio() {
    audioView.apply {
      if (!supportClickRecord) return
      finishRecording()
      wasHeld = false
    }
  }
}
