/*
 * A LinearLayout whose children are the tabs. It only adds lookup of a tab's TextView by position,
 * so outside code can restyle that tab's text.
 */
package me.zennerel.simple.core.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView

/**
 * 可缩放文字的标签栏：每个标签是一个 TextView 子视图，SlidingScaleListener 按页面位置调整其字号。
 */
class SlidingScaleTabLayout @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * 第 index 个标签的文字，越界或不是文字时为 null
     */
    fun getTabTextView(index: Int): TextView? {
        return getChildAt(index) as? TextView
    }
}
