package app.moments.post

import me.zennerel.simple.moments.activity.PostMomentsActivity

class ResetRecordingAction(private val controller: PostMomentsPresenter) : Function0<Unit> {

    override fun invoke() {
        resetRecording()
    }

    /**
     * Stops recording on the view and zeroes the recorded length.
     */
    private fun resetRecording() {
        (controller.view as? PostMomentsActivity)?.stopRecording()
        controller.recordSeconds = 0
    }

}
