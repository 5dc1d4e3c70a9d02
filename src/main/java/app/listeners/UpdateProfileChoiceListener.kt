/*
 * Maps a dialog item to a presenter action: item 0 opens the album, item 1 removes the photo, and
 * any other index or a missing presenter does nothing.
 */
package app.listeners

import android.content.DialogInterface
import me.zennerel.simple.userinfo.activity.UpdateProfileActivity

internal class UpdateProfileChoiceListener constructor(private val activity: UpdateProfileActivity)
    : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        when(which) {
            0 -> UpdateProfileActivity.getPresenter(activity)?.openAlbum()
            1 -> UpdateProfileActivity.getPresenter(activity)?.onPhotoRemoved()
        }
    }
}
