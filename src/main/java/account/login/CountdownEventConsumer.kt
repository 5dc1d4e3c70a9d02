/*
 * Copies the event's timestamp into the presenter's smsSentTime (intent 3) or voiceSentTime
 * (intent 5); any other intent is ignored.
 */
package account.login

import io.reactivex.functions.Consumer
import me.zennerel.simple.account.event.CaptchaCountdownTimeEvent

class CountdownEventConsumer(private val presenter: GetCaptchaPresenter) : Consumer<CaptchaCountdownTimeEvent> {
    override fun accept(event: CaptchaCountdownTimeEvent) {
        when (event.whatIntent) {
            3 -> presenter.smsSentTime = event.captchaTimestamp
            5 -> presenter.voiceSentTime = event.captchaTimestamp
        }
    }
}
