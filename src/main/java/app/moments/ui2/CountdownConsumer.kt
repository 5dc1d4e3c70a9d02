/*
 * Turns each timer tick into the dialog's elapsed-time label in 0:SS form.
 */
package app.moments.ui2

import io.reactivex.functions.Consumer

class CountdownConsumer(private val dialog: RecordDialog) : Consumer<Long> {
  override fun accept(tick: Long) {
    val seconds = tick + 1
    val maxSeconds = 60
    // Tick 0 shows 0:01 and tick 58 shows 0:59; from tick 59 on, the label is left unchanged.
    if (seconds < maxSeconds) {
      dialog.timeView?.text = String.format("0:%02d", seconds % maxSeconds)
    }
  }
  
}
