/*
 * Dialog button handler that tells the profile presenter to finish editing regardless of which
 * button fired; without a presenter nothing happens.
 */
package app.listeners

import android.content.DialogInterface
import me.zennerel.simple.userinfo.activity.UpdateProfileActivity

class UpdateProfileDialogListener constructor(private val activity: UpdateProfileActivity)
    : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        UpdateProfileActivity.getPresenter(activity)?.finishEditing()
    }
}
