/*
 * Error consumer that discards every throwable; SpeechTranscriber's timer errors end here.
 */
package app.speech.recognition

import io.reactivex.functions.Consumer

object IgnoreErrorConsumer : Consumer<Throwable> {

  override fun accept(t: Throwable) {
  }
}
