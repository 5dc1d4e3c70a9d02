/*
 * Checks the recorded length: under 2 seconds the recording is dropped and its file deleted;
 * otherwise the time, capped at 60, is stored and shown with the draft text cleared.
 */
package app.moments.post

import kotlin.Function1

class RecordProgressHandler(val owner: MomentsDetailPresenter) : Function1<Int, Unit> {
    override fun invoke(time: Int) {
        if (time < 2) {
            owner.view?.showMessage("录音时间过短")
            owner.recordTime = 0
            if (owner.recordFile != null && owner.recordFile!!.exists()) {
                owner.recordFile?.delete()
            }
            return
        }
        if (time >= 60) {
            owner.recordTime = 60
        }
        owner.draftText = ""
        // For example, 75 is stored and shown as 60s, while 1 resets recordTime to 0 and returns
        // early.
        owner.recordTime = if (time >= 60) 60 else time
        owner.activity.showAudioDuration("${owner.recordTime}s")
    }
}
