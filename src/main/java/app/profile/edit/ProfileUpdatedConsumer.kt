/*
 * On every profile-update event, UserMinePresenter refetches and redisplays the user info. The
 * event's contents are never read.
 */
package app.profile.edit

import io.reactivex.functions.Consumer
import me.zennerel.simple.userinfo.event.UserProfileUpdateEvent

internal class ProfileUpdatedConsumer(private val presenter: UserMinePresenter) : Consumer<UserProfileUpdateEvent> {

    override fun accept(unused: UserProfileUpdateEvent) {
        this.presenter.requestUserInfo()
    }
}
