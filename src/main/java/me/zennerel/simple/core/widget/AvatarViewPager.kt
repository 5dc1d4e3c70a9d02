/*
 * A ViewPager that posts the AvatarPagerLayout runnable after every layout request, so it runs on
 * the UI thread later in the message queue.
 */
package me.zennerel.simple.core.widget

import android.content.Context
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import app.input.AvatarPagerLayout

/**
 * 头像viewPager容器
 */
class AvatarViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewPager(context, attrs) {

    private val layoutRunnable: Runnable = AvatarPagerLayout(this)

    override fun requestLayout() {
        super.requestLayout()
        this.post(layoutRunnable)
    }

}
