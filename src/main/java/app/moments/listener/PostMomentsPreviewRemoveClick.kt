/*
 * Removes the item at the pager's current position from the activity's selected list and refreshes
 * the adapter. It then leaves the preview if the list is empty, or otherwise shows the current
 * page and index label again.
 */
package app.moments.listener

import android.support.v4.view.ViewPager
import android.view.View
import android.widget.TextView
import me.zennerel.simple.R
import me.zennerel.simple.moments.activity.PostMomentsPreviewActivity

/**
 * 删除预览帖子
 */
class PostMomentsPreviewRemoveClick(private val activity: PostMomentsPreviewActivity,
                                    private val listener:PostMomentsPreviewActivity.PreviewPagerAdapter) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The bounds check skips removal when the position is past the end of the list, but the
        // steps below still run.
        if (PostMomentsPreviewActivity.getCurrentPosition(activity) < PostMomentsPreviewActivity.getSelectedList(activity).size) {
            PostMomentsPreviewActivity.getSelectedList(activity).removeAt(PostMomentsPreviewActivity.getCurrentPosition(activity))
            listener.notifyDataSetChanged()
        }

        if (PostMomentsPreviewActivity.getSelectedList(activity).size == 0) {
            activity.onBackPressed()
        } else {
            activity.findViewById<ViewPager>(R.id.viewpager_preview).setCurrentItem(PostMomentsPreviewActivity.getCurrentPosition(activity))
            // The label is one-based, so position 0 in a list of 3 shows 1 / 3.
            activity.findViewById<TextView>(R.id.tv_index).text = (PostMomentsPreviewActivity.getCurrentPosition(activity) + 1).toString() + " / " + PostMomentsPreviewActivity.getSelectedList(activity).size
        }
    }
}
