/*
 * Small focusable popup that offers to copy one piece of text. The constructor inflates and
 * pre-measures its layout, then wires the copy item to a CopyContentClick that copies and
 * dismisses. showAbove uses those measured sizes to place the popup over an anchor view.
 */
package app.moments.ui2

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import me.zennerel.simple.R

internal class CopyPopupWindow(context: Context?, content: String) : PopupWindow() {
    init {
        // When the context is null or yields no inflater, the init block configures nothing.
        val inflater: LayoutInflater? = context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater?
        if (inflater != null) {
            contentView = inflater.inflate(R.layout.copy_item_layout, null).apply {
                // measure(0, 0) passes unspecified specs, so the measured width and height are the
                // layout's natural size.
                measure(0, 0)
            }
            width = ViewGroup.LayoutParams.WRAP_CONTENT
            height = ViewGroup.LayoutParams.WRAP_CONTENT
            isFocusable = true
            isOutsideTouchable = true
            contentView.findViewById<TextView>(R.id.copy_view)?.setOnClickListener(CopyContentClick(this, inflater, context, content))
            update()
        }
    }

    fun showAbove(view: View) {
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        // For an anchor at (100, 500) and an 80x40 popup: x = 100 + 40 = 140, and y = 500 - 40 =
        // 460, which puts the popup's bottom edge on the anchor's top.
        val x = location[0] + contentView.measuredWidth / 2
        val y = location[1] - contentView.measuredHeight
        showAtLocation(view, Gravity.NO_GRAVITY, x, y)
    }
}
