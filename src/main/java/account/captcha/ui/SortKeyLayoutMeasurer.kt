/*
 * Runnable that copies the sort-key container's measured height into sortBarHeight; before layout
 * has measured the container, that height is zero.
 */
package account.captcha.ui

import android.widget.LinearLayout
import me.zennerel.simple.R
import me.zennerel.simple.account.activity.CountryCodeActivity

class SortKeyLayoutMeasurer(private val activity: CountryCodeActivity) : Runnable {
    override fun run() {
        val sortKeyContainer = activity.findViewById<LinearLayout>(R.id.ll_sort_key_container)
        activity.sortBarHeight = sortKeyContainer.measuredHeight
    }
}
