/*
 * Timer callback that stops a SpeechTranscriber's recognition and records sixty elapsed seconds.
 */
package app.speech.recognition

import io.reactivex.functions.Consumer

internal class TimeoutStopper(private val owner: SpeechTranscriber)
  : Consumer<Long> {

  override fun accept(cnt: Long?) {
    owner.stopRecognition()
    owner.elapsedSeconds = 60
  }
}
