/*
 * Single-choice dialog handler that opens the album only when item 0 is chosen; every other index,
 * and a null presenter, is ignored.
 */
package app.listeners

import android.content.DialogInterface
import me.zennerel.simple.userinfo.activity.UpdateProfileActivity

internal class UpdateProfileSingleChoiceListener
constructor(private val activity: UpdateProfileActivity) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        if (which == 0) {
            UpdateProfileActivity.getPresenter(activity)?.openAlbum()
        }
    }
}
