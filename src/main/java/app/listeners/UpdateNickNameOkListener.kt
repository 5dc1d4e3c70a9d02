package app.listeners

import android.content.DialogInterface
import me.zennerel.simple.userinfo.activity.UpdateNickNameActivity

class UpdateNickNameOkListener constructor(private val activity: UpdateNickNameActivity)
    : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        // The confirm action is delegated entirely to the activity's saveNickname.
        activity.saveNickname()
    }
}
