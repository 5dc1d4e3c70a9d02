/*
 * A dialog button handler that finishes the activity for any button pressed. The which argument is
 * ignored.
 */
package app.moments.listener

import android.content.DialogInterface
import me.zennerel.simple.moments.activity.MomentsOptionTopicActivity

class MomentsOptionTopicExitListener(private val activity: MomentsOptionTopicActivity) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        activity.finish()
    }
}
