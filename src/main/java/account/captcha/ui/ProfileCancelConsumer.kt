package account.captcha.ui

import e.a.d.f_2
import me.zennerel.simple.account.activity.CompleteUserProfileActivity

class ProfileCancelConsumer(private val activity: CompleteUserProfileActivity) : f_2<Any> {
    /**
     * The emitted value is ignored. Each emission calls submit on the presenter.
     */
    override fun accept(t: Any?) {
        activity.presenter?.submit()
    }
}
