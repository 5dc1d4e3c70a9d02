/*
 * Supplies ViewPager pages for a fixed list of four banner backgrounds. Each page is a full-size
 * FrameLayout holding one center-cropped ImageView. A page is built on first request, cached by
 * position in a SparseArray, and reused afterwards. destroyItem only detaches a page from the
 * container and keeps it cached, so clearCache is the only call that drops the views.
 */
package banner.ui

import android.content.Context
import android.support.v4.view.PagerAdapter
import android.util.SparseArray
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import me.zennerel.simple.R

/**
 * 广告页面适配器
 *
 */
class BannerPagerAdapter(private val context: Context) : PagerAdapter() {
    private var pageViews = SparseArray<FrameLayout>()
    private val backgroundIds = intArrayOf(R.drawable.bg_banner_lucky_order, R.drawable.bg_banner_love_vmail,
            R.drawable.bg_banner_love_dating, R.drawable.bg_banner_love_charm)

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        // Each page view is itself the key object returned by instantiateItem, so identity decides
        // the match.
        return view === obj
    }

    override fun getCount(): Int {
        return backgroundIds.size
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        var view: FrameLayout? = null
        // A non-empty cache is searched for this position; an empty one is replaced with a new
        // SparseArray.
        if (pageViews.size() > 0) {
            view = pageViews.get(position)
        } else {
            pageViews = SparseArray()
        }
        if (view == null) {
            view = FrameLayout(context)
            val viewLayout = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            view.layoutParams = viewLayout

            val img = ImageView(context)
            val layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL
            img.scaleType = ImageView.ScaleType.CENTER_CROP
            img.layoutParams = layoutParams

            view.addView(img)
            pageViews.put(position, view)
        } else {
            view = pageViews.get(position)
        }

        // 加载背景
        val bgView: ImageView? = view?.getChildAt(0) as? ImageView
        // Runs for new and reused pages alike. Position must be 0 to 3, or the array lookup
        // throws.
        bgView?.setBackgroundResource(backgroundIds[position])

        // 都添加到pager中
        container.addView(view)
        return view!!
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        val view = if (pageViews.size() > 0) pageViews.get(position) else null
        if (view != null) {
            container.removeView(view)
        }
    }

    /**
     * 记得清空缓存view
     */
    fun clearCache() {
        pageViews.clear()
    }
}
