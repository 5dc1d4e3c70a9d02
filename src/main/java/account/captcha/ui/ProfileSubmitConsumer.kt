package account.captcha.ui

import e.a.d.f_2
import me.zennerel.simple.account.activity.CompleteUserProfileActivity

class ProfileSubmitConsumer(private val activity: CompleteUserProfileActivity) : f_2<Any> {
    /**
     * The emitted value is ignored. Each emission calls pickAvatar on the presenter.
     */
    override fun accept(t: Any?) {
        activity.presenter?.pickAvatar()
    }
}
