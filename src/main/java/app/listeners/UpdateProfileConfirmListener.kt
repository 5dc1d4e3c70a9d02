/*
 * Dialog handler that asks the profile presenter to submit the profile for any button index; a
 * null presenter skips the call.
 */
package app.listeners

import android.content.DialogInterface
import me.zennerel.simple.userinfo.activity.UpdateProfileActivity

internal class UpdateProfileConfirmListener constructor(private val activity: UpdateProfileActivity)
    : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        UpdateProfileActivity.getPresenter(activity)?.submitProfile()
    }
}
