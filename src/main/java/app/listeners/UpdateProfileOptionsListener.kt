/*
 * Dispatches an options-dialog choice to the profile presenter: position 0 calls
 * replacePhotoWithFirst, 1 opens the album, 2 removes the photo; other positions do nothing.
 */
package app.listeners

import android.content.DialogInterface
import me.zennerel.simple.userinfo.activity.UpdateProfileActivity

class UpdateProfileOptionsListener constructor(private val activity: UpdateProfileActivity)
    : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, position: Int) {
        when(position) {
            // Indices differ from UpdateProfileChoiceListener, where the album is item 0, so each
            // listener must match its own dialog's item order.
            0 -> UpdateProfileActivity.getPresenter(activity)?.replacePhotoWithFirst()
            1 -> UpdateProfileActivity.getPresenter(activity)?.openAlbum()
            2 -> UpdateProfileActivity.getPresenter(activity)?.onPhotoRemoved()
        }
    }
}
