/*
 * Copies the timestamp carried by each countdown event into the bind presenter's lastCodeTime,
 * which drives the resend check.
 */
package app.account.bind

import io.reactivex.functions.Consumer
import me.zennerel.simple.account.event.CaptchaCountdownTimeEvent

internal class CaptchaCountdownConsumer(private val presenter: PhoneBindPresenter) : Consumer<CaptchaCountdownTimeEvent> {

    override fun accept(e: CaptchaCountdownTimeEvent) {
        presenter.lastCodeTime = e.captchaTimestamp
    }
}
