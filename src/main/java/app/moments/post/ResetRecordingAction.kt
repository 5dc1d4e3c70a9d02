package app.moments.post

class ResetRecordingAction(private val controller: PostMomentsPresenter) : Function0<Unit> {

    override fun invoke() {
        resetRecording()
    }

    /**
     * Stops recording on the view and zeroes the recorded length.
     */
    private fun resetRecording() {
        controller.view?.stopRecording()
        controller.recordSeconds = 0
    }

}
