/*
 * Turns each emission of an Rx stream into an avatar pick on the activity's presenter; while the
 * presenter is null, an emission does nothing.
 */
package account.captcha.ui

import io.reactivex.functions.Consumer
import me.zennerel.simple.account.activity.CompleteUserProfileActivity

class PickAvatarConsumer(private val activity: CompleteUserProfileActivity) : Consumer<Any> {
    /**
     * The emitted value is ignored. Each emission calls pickAvatar on the presenter.
     */
    override fun accept(t: Any?) {
        activity.presenter?.pickAvatar()
    }
}
