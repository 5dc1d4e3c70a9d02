/*
 * Checks the length of a finished recording before the recording is shown as attached voice.
 */
package app.moments.post

class RecordDurationCallback(private val controller: PostMomentsPresenter) : Function1<Int, Unit> {

    override fun invoke(duration: Int) {
        onDuration(duration)
    }

    private fun onDuration(duration: Int) {

        // A recording under 2 seconds is discarded: its length is set to zero and its file
        // deleted, so the upload step's recordFile.exists() check skips the audio.
        if (duration < 2) {
            controller.view?.showMessage("录音时间过短")
            controller.recordSeconds = 0
            if (controller.recordFile?.exists() == true) {
                controller.recordFile?.delete()
            }
            return
        }
        if (duration >= 60) {
            controller.recordSeconds = 60
        }
        // speechText is cleared, so the voice is shown without recognised text.
        controller.speechText = ""
        // Caps the shown length at 60 seconds; for example, 75 becomes "60s" and 30 stays "30s".
        controller.recordSeconds = if (duration >= 60) 60 else duration
        controller.view?.showRecordedVoice(controller.speechText, controller.recordSeconds.toString() + "s")
        controller.view?.resetRecordView()
    }

}
