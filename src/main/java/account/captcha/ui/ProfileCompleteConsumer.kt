/*
 * Turns each emission of an Rx stream into a profile submit on the activity's presenter; while the
 * presenter is null, an emission does nothing.
 */
package account.captcha.ui

import io.reactivex.functions.Consumer
import me.zennerel.simple.account.activity.CompleteUserProfileActivity

class ProfileCompleteConsumer(private val activity: CompleteUserProfileActivity) : Consumer<Any> {
    /**
     * The emitted value is ignored. Each emission calls submit on the presenter.
     */
    override fun accept(t: Any?) {
        activity.presenter?.submit()
    }
}
