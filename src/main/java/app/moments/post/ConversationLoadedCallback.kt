/*
 * Stores the conversation that the lookup found, then registers the presenter as message listener
 * and loads the unread count, in that order.
 */
package app.moments.post

import com.tencent.TIMConversation

class ConversationLoadedCallback(private val presenter: MomentsDeliveryPresenter) : Function1<TIMConversation, Unit> {

    override fun invoke(conversation: TIMConversation) {
        presenter.conversation = conversation
        presenter.registerListener()
        presenter.loadUnreadCount()
    }
}
