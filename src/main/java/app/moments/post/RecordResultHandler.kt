/*
 * Handles the transcriber's final result: a stop or idle code keeps the recognized text and
 * duration as the draft and resets the animation, while a cancel code only deletes the recording
 * file.
 */
package app.moments.post

import app.speech.recognition.SpeechTranscriber
import kotlin.Function3

class RecordResultHandler(val owner: MomentsDetailPresenter) : Function3<String, Int, Int, Unit> {
    override fun invoke(textResult: String, code: Int, time: Int) {
        if (code == SpeechTranscriber.Codes.codeStop || code == SpeechTranscriber.Codes.stateIdle) {
            owner.draftText = textResult
            owner.recordTime = time
            owner.activity.showAudioDuration("${owner.recordTime}s")
            owner.activity.resetAudioAnimation()
        } else if (code == SpeechTranscriber.Codes.codeCancel) {
            if (owner.recordFile != null && owner.recordFile!!.exists()) {
                owner.recordFile?.delete()
            }
        }
    }
}
