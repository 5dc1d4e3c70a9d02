/*
 * Passes each UpdateInfoEvent it receives to UserInfoPresenter.handleUpdateInfoEvent.
 */
package app.profile.edit

import io.reactivex.functions.Consumer
import me.zennerel.simple.userinfo.event.UpdateInfoEvent

class UpdateInfoAcceptor(private val presenter: UserInfoPresenter) : Consumer<UpdateInfoEvent> {

    override fun accept(event: UpdateInfoEvent) {
        this.presenter.handleUpdateInfoEvent(event)
    }
}
