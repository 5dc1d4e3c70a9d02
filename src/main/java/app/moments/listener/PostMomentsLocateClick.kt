/*
 * Holds only the activity and reads its presenter at click time, so requestLocation goes to the
 * presenter current at that moment.
 */
package app.moments.listener

import android.view.View
import me.zennerel.simple.moments.activity.PostMomentsActivity

/**
 * 帖子定位
 */
class PostMomentsLocateClick(private val activity: PostMomentsActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        // This starts a location request; the clicked view is unused.
        activity.presenter.requestLocation()
    }
}
