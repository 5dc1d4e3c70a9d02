/*
 * A click listener that delegates to the pager activity's saveCurrentImage and ignores the clicked
 * view.
 */
package h.a.a.b.album

import android.view.View
import me.zennerel.simple.core.common.activity.ImagePagerActivity

/**
 * 保存ClickListener
 */
internal class ImagePagerSaveClickListener(val activity: ImagePagerActivity) : View.OnClickListener {

    override fun onClick(v: View) {
        activity.saveCurrentImage()
    }
}
