/*
 * Timer callback that ends the owning Mp3Recorder2 take by calling its stop.
 */
package app.speech.recognition

import io.reactivex.functions.Consumer

internal class RecordTimeoutHandler(private val owner: Mp3Recorder2)
  : Consumer<Long> {

  override fun accept(cnt: Long?) {
    owner.stop()
  }
}
