package app.profile.edit

import io.reactivex.functions.Consumer
import me.zennerel.simple.userinfo.event.UserProfileUpdateEvent

@Suppress("NAME_SHADOWING")
internal class ProfileUpdatedConsumer(presenter: UserMinePresenter) : Consumer<UserProfileUpdateEvent> {
    private val presenter: UserMinePresenter = kotlin.run { presenter }

    override fun accept(unused: UserProfileUpdateEvent) {
        // The event content is ignored; any profile update reloads the full user info.
        this.presenter.requestUserInfo()
    }
}
