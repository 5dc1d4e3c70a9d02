/*
 * A page-change listener that reacts only to page selection, writing the one-based position over
 * the URL count into the indicator; position 2 of 5 URLs shows "3/5". Scroll callbacks do nothing.
 */
package h.a.a.b.album

import android.support.v4.view.ViewPager
import android.widget.TextView
import me.zennerel.simple.R
import me.zennerel.simple.core.common.activity.ImagePagerActivity

/**
 * 页面切换Listener
 */
internal class ImagePagerPageListener(val activity: ImagePagerActivity) : ViewPager.OnPageChangeListener {

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {

        activity.findViewById<TextView>(R.id.tv_indicator).text =
                String.format("%d/%d", position + 1, activity.urlList.size)
    }
}
