package app.moments.post

import io.reactivex.functions.Consumer

class TimerTickConsumer(val owner: MomentsDetailPresenter) : Consumer<Long> {
    override fun accept(time: Long) {
        // Every tick stops the recording; the tick value itself is ignored.
        owner.stopRecording()
    }
}
