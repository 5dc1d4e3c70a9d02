/*
 * Dismisses the record view's dialog on any emitted item, ignoring the value, which may be null.
 */
package app.moments.ui2

import io.reactivex.functions.Consumer
import me.zennerel.simple.moments.widget.RecordAudioView

class RecordAudioTickConsumer(private val audioView: RecordAudioView) : Consumer<Long?> {
  override fun accept(l: Long?) {
    audioView.apply {
      dismissDialog()
    }
  }
}
