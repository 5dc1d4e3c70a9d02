/*
 * Reacts to error codes from the speech recognizer by discarding the recording or by keeping it
 * without text.
 */
package app.moments.post

import app.speech.recognition.SpeechTranscriber
import app.log2.Logger

class SpeechErrorCallback(private val controller: PostMomentsPresenter) :
    Function3<Int, String, Int, Unit> {

    override fun invoke(code: Int, url: String, duration: Int) {
        onError(code, url, duration)
    }

    /**
     * Every branch ends by resetting the view's record button.
     */
    private fun onError(code: Int, url: String, duration: Int) {
        Logger.e("AudioRecognizer error: $code")
        // Start and file errors leave no usable audio, so the file is deleted and the upload step
        // finds no recording.
        if (code == SpeechTranscriber.Codes.errorStart || code == SpeechTranscriber.Codes.errorFile) {
            if (controller.recordFile?.exists() == true) {
                controller.recordFile?.delete()
            }
            controller.view?.showMessage("录音失败")
        } else if (code == SpeechTranscriber.Codes.errorUnknown) {
            controller.speechText = ""
            controller.recordSeconds = duration
            controller.view?.showRecordedVoice(controller.speechText, controller.recordSeconds.toString() + "s")
        }
        controller.view?.resetRecordView()
    }

}
