/*
 * A no-argument Kotlin function that asks the activity's current presenter to clear the
 * conversation each time it is invoked.
 */
package app.moments.listener

import me.zennerel.simple.moments.activity.MomentsDeliveryActivity

/**
 * The "确定" button of "是否清空所有消息": clears the whole message box.
 */
class DeliveryClearAction(private val activity: MomentsDeliveryActivity) : () -> Unit {
    override fun invoke() {
        activity.presenter.clearConversation()
    }
}
