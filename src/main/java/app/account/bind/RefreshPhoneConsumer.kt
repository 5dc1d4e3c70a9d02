/*
 * Reloads the current user whenever a phone number refresh event arrives, so the shown binding
 * status updates.
 */
package app.account.bind

import io.reactivex.functions.Consumer
import me.zennerel.simple.userinfo.event.RefreshPhoneNumberEvent

internal class RefreshPhoneConsumer(private val presenter: PhoneBindPresenter) : Consumer<RefreshPhoneNumberEvent> {

    override fun accept(e: RefreshPhoneNumberEvent) {
        presenter.fetchUserInfo()
    }
}
