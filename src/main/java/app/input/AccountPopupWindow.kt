/*
 * Popup that shows an account number and copies it to the clipboard when its copy view is tapped.
 * The constructor inflates and measures the content once, so showAbove can later place the popup
 * using the measured size.
 */
package app.input

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import me.zennerel.simple.R

/**
 * 账号复制弹窗。
 *
 */
internal class AccountPopupWindow(context: Context?, accountNumber: String) : PopupWindow() {

    var context: Context? = null

    init {
        this.context = context
        val inflater = context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater?
        if (inflater != null) {
            val inflate = inflater.inflate(R.layout.im_account_copy_popup_window, null)
            // The popup is measured here, before it is shown, so that measuredWidth and
            // measuredHeight are ready for showAbove; if this is skipped, both stay 0.
            inflate.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
            contentView = inflate
            width = ViewGroup.LayoutParams.WRAP_CONTENT
            height = ViewGroup.LayoutParams.WRAP_CONTENT
            isFocusable = true
            isOutsideTouchable = true

            val uid = inflate.findViewById<TextView>(R.id.tv_copy_uid)
            // If the layout has no tv_copy_uid view, no listener is set and the popup cannot copy.
            uid?.setOnClickListener(CopyAccountListener(this, inflater, accountNumber))
            update()
        }
    }

    fun showAbove(anchor: View) {
        val loc = IntArray(2)
        anchor.getLocationOnScreen(loc)
        // Centres the popup on the anchor's right edge. For example, an anchor at x 100 with width
        // 200 and a popup 80 wide gives x = 100 + 200 - 40 = 260.
        val x = loc[0] + anchor.width - contentView.measuredWidth / 2
        // The y value is the anchor's top minus the popup height, so the popup's bottom edge sits
        // on the anchor's top edge.
        showAtLocation(anchor, Gravity.NO_GRAVITY, x, loc[1] - contentView.measuredHeight)
    }
}
