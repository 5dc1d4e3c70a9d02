/*
 * Closes the preview by going through the activity's back handling instead of calling finish
 * directly.
 */
package app.moments.listener

import android.view.View
import me.zennerel.simple.moments.activity.PostMomentsPreviewActivity

/**
 * 关闭预览帖子
 */
class PostMomentsPreviewCloseClick(private val activity:PostMomentsPreviewActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.onBackPressed()
    }
}
