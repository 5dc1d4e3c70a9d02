/*
 * Applies a recognizer result to the presenter. On stop or idle it stores and shows the
 * transcribed text and duration, and on cancel it deletes the recording file. Any other code
 * leaves everything unchanged.
 */
package app.moments.post

import app.speech.recognition.SpeechTranscriber

class SpeechResultCallback(private val controller: PostMomentsPresenter) :
    Function3<String, Int, Int, Unit> {

    override fun invoke(textResult: String, code: Int, duration: Int) {
        onResult(textResult, code, duration)
    }

    private fun onResult(textResult: String, code: Int, duration: Int) {
        if (code == SpeechTranscriber.Codes.codeStop || code == SpeechTranscriber.Codes.stateIdle) {
            controller.speechText = textResult
            controller.recordSeconds = duration
            controller.view?.showRecordedVoice(controller.speechText, controller.recordSeconds.toString() + "s")
            controller.view?.resetRecordView()
        } else if (code == SpeechTranscriber.Codes.codeCancel) {
            if (controller.recordFile?.exists() == true) {
                controller.recordFile?.delete()
            }
        }
    }

}
