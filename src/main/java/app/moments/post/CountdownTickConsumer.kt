/*
 * Stops the recording each time the timer it is subscribed to emits, whatever value it emits.
 */
package app.moments.post

import io.reactivex.functions.Consumer

class CountdownTickConsumer(private val controller: PostMomentsPresenter) : Consumer<Long> {

    override fun accept(countdown: Long) {
        controller.stopRecording()
    }

}
