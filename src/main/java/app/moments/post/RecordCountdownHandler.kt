package app.moments.post

import android.os.Message

class RecordCountdownHandler(private val presenter: MomentsPresenter) : android.os.Handler() {

    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        // Ends once pendingPosition goes negative; starting at 5 shows 5s down to 0s.
        if (presenter.pendingPosition < 0) {
            return
        }
        presenter.setDurationText(presenter.pendingPosition.toString() + "s")
        presenter.pendingPosition--
        sendEmptyMessageDelayed(1, 1000)
    }
}
