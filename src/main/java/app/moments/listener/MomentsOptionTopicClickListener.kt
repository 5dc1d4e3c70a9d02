/*
 * Every click on the view it is attached to asks the activity to confirm exiting; the clicked view
 * is ignored.
 */
package app.moments.listener

import android.view.View
import me.zennerel.simple.moments.activity.MomentsOptionTopicActivity

class MomentsOptionTopicClickListener(private val activity: MomentsOptionTopicActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        activity.confirmExit()
    }
}
