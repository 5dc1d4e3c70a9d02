/*
 * On click, hides the network error and asks the presenter, if present, for a refreshed moments
 * list.
 */
package h.a.a.e.listener

import android.view.View
import me.zennerel.simple.moments.fragment.MomentsFragment

class ReloadClickListener(private val fragment: MomentsFragment) : View.OnClickListener {

    override fun onClick(v: View?) {
        fragment.hideNetworkError()
        fragment.presenter?.requestMoments(refresh = true)
    }
}
