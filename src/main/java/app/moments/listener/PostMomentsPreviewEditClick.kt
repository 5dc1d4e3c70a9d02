/*
 * On click, asks PostMomentsPreviewActivity to toggle the top bar of the activity held by the
 * pager adapter.
 */
package app.moments.listener

import android.view.View
import me.zennerel.simple.moments.activity.PostMomentsPreviewActivity

class PostMomentsPreviewEditClick(private val listener:PostMomentsPreviewActivity.PreviewPagerAdapter) : View.OnClickListener {
    override fun onClick(v: View?) {
        PostMomentsPreviewActivity.toggleTopbarFor(listener.activity)
    }
}
