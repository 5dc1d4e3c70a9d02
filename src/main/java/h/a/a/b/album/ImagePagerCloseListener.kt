/*
 * A click listener that finishes the image pager activity, whatever view was clicked.
 */
package h.a.a.b.album

import android.view.View
import me.zennerel.simple.core.common.activity.ImagePagerActivity

/**
 * 关闭Listener
 */
internal class ImagePagerCloseListener(val activity: ImagePagerActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        activity.finish()
    }
}
