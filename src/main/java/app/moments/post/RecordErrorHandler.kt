/*
 * Reacts to speech recorder errors by their code, and in every case resets the recording animation
 * afterwards.
 */
package app.moments.post

import app.speech.recognition.SpeechTranscriber
import kotlin.Function3

class RecordErrorHandler(val owner: MomentsDetailPresenter) : Function3<Int, String, Int, Unit> {
    override fun invoke(errCode: Int, key: String, time: Int) {
        // Start and file errors leave nothing usable, so any partial recording file is deleted and
        // failure is reported.
        if (errCode == SpeechTranscriber.Codes.errorStart || errCode == SpeechTranscriber.Codes.errorFile) {
            if (owner.recordFile != null && owner.recordFile!!.exists()) {
                owner.recordFile?.delete()
            }
            owner.activity.showMessage("录音失败")
        } else if (errCode == SpeechTranscriber.Codes.errorUnknown) {
            owner.draftText = ""
            owner.recordTime = time
            owner.activity.showAudioDuration("${owner.recordTime}s")
        }
        owner.activity.resetAudioAnimation()
    }
}
