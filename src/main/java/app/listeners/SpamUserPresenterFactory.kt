/*
 * Works as a Kotlin function of type () -> SpamUserPresenter bound to one activity; internal, so
 * only this module can create it.
 */
package app.listeners

import app.profile.edit.SpamUserPresenter
import me.zennerel.simple.userinfo.activity.SpamUserActivity

internal class SpamUserPresenterFactory constructor(private val activity: SpamUserActivity)
    : () -> SpamUserPresenter {
    /**
     * Each call builds a new presenter bound to this activity instance.
     */
    override fun invoke(): SpamUserPresenter {
        return SpamUserPresenter(activity)
    }
}
