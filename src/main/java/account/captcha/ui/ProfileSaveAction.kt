/*
 * Asks the presenter to register with the entered nickname; nothing happens if the presenter is
 * null.
 */
package account.captcha.ui

import me.zennerel.simple.account.activity.CompleteUserProfileActivity

class ProfileSaveAction(private val activity: CompleteUserProfileActivity) : () -> Unit {
    override fun invoke() {
        activity.presenter?.register(activity.getNickname())
    }
}
