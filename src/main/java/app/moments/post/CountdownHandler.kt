package app.moments.post

import android.os.Message

class CountdownHandler(private val controller: PostMomentsPresenter) : android.os.Handler() {

    // Ticks once per second until the countdown drops below zero.
    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        // Rescheduling ends once audioDuration goes negative, so starting at 3 gives four ticks:
        // 3, 2, 1, 0.
        if (controller.audioDuration < 0) {
            return
        }
        controller.view?.setDurationText(controller.recordSeconds.toString() + "s")
        controller.audioDuration--
        sendEmptyMessageDelayed(1, 1000)
    }

}
