/*
 * Closes the post screen when the dialog button is pressed, whatever the button index is.
 */
package app.moments.listener

import android.content.DialogInterface
import me.zennerel.simple.moments.activity.PostMomentsActivity

/**
 * 退出帖子
 */
class PostMomentsExitDialogClick(private val activity: PostMomentsActivity) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        activity.finish()
    }
}
