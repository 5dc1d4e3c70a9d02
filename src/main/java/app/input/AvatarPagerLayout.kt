/*
 * Runnable that makes the pager measure with EXACTLY specs at its current width and height. It
 * then lays the pager out again within its existing bounds, so its size does not change.
 */
package app.input

import android.view.View
import me.zennerel.simple.core.widget.AvatarViewPager

internal class AvatarPagerLayout(val pager: AvatarViewPager) : Runnable {

    override fun run() {
        // 按当前尺寸重新测量并布局
        pager.also {
            val width = View.MeasureSpec.makeMeasureSpec(it.width, View.MeasureSpec.EXACTLY)
            val height = View.MeasureSpec.makeMeasureSpec(it.height, View.MeasureSpec.EXACTLY)
            it.measure(width, height)
            it.layout(it.left, it.top, it.right, it.bottom)
        }
    }
}
