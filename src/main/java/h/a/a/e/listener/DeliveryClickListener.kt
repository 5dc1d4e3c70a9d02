/*
 * On click, opens MomentsDeliveryActivity from the fragment's activity and then hides the
 * new-message hint; a detached fragment does nothing.
 */
package h.a.a.e.listener

import android.content.Intent
import android.view.View
import me.zennerel.simple.moments.activity.MomentsDeliveryActivity
import me.zennerel.simple.moments.fragment.TabMomentsFragment

class DeliveryClickListener(val fragment: TabMomentsFragment) : View.OnClickListener {

    override fun onClick(v: View?) {
        fragment.activity?.let {
            it.startActivity(Intent(it, MomentsDeliveryActivity::class.java))
            fragment.hideNewMessageHint()
        }
    }
}
