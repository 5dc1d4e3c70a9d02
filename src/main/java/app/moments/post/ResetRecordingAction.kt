package app.moments.post

class ResetRecordingAction(private val controller: PostMomentsPresenter) : Function0<Unit> {

    override fun invoke() {
        resetRecording()
    }

    /**
     * Marks the view's record button as recording and zeroes the recorded length.
     */
    private fun resetRecording() {
        controller.view?.markRecordViewRecording()
        controller.recordSeconds = 0
    }

}
