/*
 * Each message shows presenter.remainingSeconds, decrements it and posts the next message one
 * second later. Any first message starts the countdown, since msg.what is never checked.
 */
package app.moments.post

import android.os.Message

class VoiceCountdownHandler(private val presenter: MomentsPresenter) : android.os.Handler() {

    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        // Ends once remainingSeconds goes negative; starting at 5 shows 5s down to 0s.
        if (presenter.remainingSeconds < 0) {
            return
        }
        presenter.setDurationText(presenter.remainingSeconds.toString() + "s")
        presenter.remainingSeconds--
        sendEmptyMessageDelayed(1, 1000)
    }
}
