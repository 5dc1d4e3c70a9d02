/*
 * Connects SwipeRefreshLayout's pull gesture to the activity's presenter. This listener never
 * stops the spinner itself.
 */
package app.moments.listener

import android.support.v4.widget.SwipeRefreshLayout
import me.zennerel.simple.moments.activity.MomentsDeliveryActivity

/**
 * Pull to refresh on the message box reloads the messages.
 */
class DeliveryRefreshListener(private val activity: MomentsDeliveryActivity) : SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() {
        activity.presenter.refreshMessages()
    }
}
