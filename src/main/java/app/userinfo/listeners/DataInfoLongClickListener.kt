/*
 * On a long press in a DataInfoFragment, opens an AccountPopupWindow showing the presenter's
 * userId as text, anchored above the fragment's tv_number view.
 */
package app.userinfo.listeners

import android.view.View
import android.widget.TextView
import app.input.AccountPopupWindow
import me.zennerel.simple.R
import me.zennerel.simple.userinfo.fragment.DataInfoFragment

class DataInfoLongClickListener(private val fragment: DataInfoFragment) : View.OnLongClickListener {

    override fun onLongClick(view: View): Boolean {
        val presenter = DataInfoFragment.getPresenter(fragment)
        // a missing presenter yields the text "null", as String.valueOf does
        val accountPopup = AccountPopupWindow(fragment.activity, (presenter?.userId).toString())
        val numberView = fragment.view?.findViewById<TextView>(R.id.tv_number) as TextView
        accountPopup.showAbove(numberView)
        // Returning true marks the long click as consumed, so no regular click follows it.
        return true
    }
}
