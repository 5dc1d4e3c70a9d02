/*
 * Dialog button handler that finishes the nickname activity, whichever button index it receives.
 */
package app.listeners

import android.content.DialogInterface
import me.zennerel.simple.userinfo.activity.UpdateNickNameActivity

class UpdateNickNameCancelListener constructor(private val activity: UpdateNickNameActivity)
    : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        activity.finish()
    }
}
