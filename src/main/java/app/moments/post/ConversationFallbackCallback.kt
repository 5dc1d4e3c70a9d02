/*
 * If the conversation lookup fails, this takes the C2C conversation with peer "4" straight from
 * TIMManager and then runs the same setup as the success path.
 */
package app.moments.post

import com.tencent.TIMConversationType
import com.tencent.TIMManager

class ConversationFallbackCallback(private val presenter: MomentsDeliveryPresenter) : Function1<String, Unit> {
    override fun invoke(s: String) {
        presenter.conversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C, "4")
        presenter.registerListener()
        presenter.loadUnreadCount()
    }
}
