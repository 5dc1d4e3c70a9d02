/*
 * Error consumer that discards every throwable; Mp3Recorder2's timer errors end here.
 */
package app.speech.recognition

import io.reactivex.functions.Consumer

object IgnoreRecordErrorConsumer : Consumer<Throwable> {

  override fun accept(t: Throwable) {
  }
}
