/*
 * Marks the start of recognition in the activity and zeroes the recorded time.
 */
package app.moments.post

import kotlin.Function0

class ResetRecorderTask(val owner: MomentsDetailPresenter) : Function0<Unit> {
    override fun invoke() {
        owner.activity.onRecognitionBegin()
        owner.recordTime = 0
    }
}
