/*
 * Singleton Consumer for countdown events; its accept body is empty, so each event is received and
 * dropped.
 */
package account.login

import io.reactivex.functions.Consumer
import me.zennerel.simple.account.event.CaptchaCountdownTimeEvent

internal object CaptchaEventFilter: Consumer<CaptchaCountdownTimeEvent> {

    override fun accept(event: CaptchaCountdownTimeEvent) {
    }

}
