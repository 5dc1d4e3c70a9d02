/*
 * Drives the moments message box. It reads custom IM messages from the C2C conversation with peer
 * "4", turns those with msgType 10 into MomentMessage items and shows them through MomentAdapter.
 * initView sets up the list and looks up the conversation; both lookup callbacks then register the
 * listener and call loadUnreadCount, which starts either an unread-first load or a plain first
 * page. Every load goes through loadMessages and is guarded by the shared loading flag. Live
 * messages only raise a counter and a banner; refreshMessages then fetches them.
 */
package app.moments.post

import android.content.Intent
import android.text.TextUtils
import app.config2.UserInfoIntentBuilder
import app.chat.im.ImManager
import app.log2.Logger
import app.moments.MomentsConstants
import app.moments.ui.MomentAdapter
import app.web.bridge.BasePresenter
import com.alibaba.fastjson.JSON
import com.tencent.TIMConversation
import com.tencent.TIMConversationType
import com.tencent.TIMCustomElem
import com.tencent.TIMElemType
import com.tencent.TIMManager
import com.tencent.TIMMessage
import com.tencent.TIMMessageListener
import com.tencent.TIMMessageStatus
import com.tencent.TIMValueCallBack
import me.zennerel.simple.SimpleApp
import me.zennerel.simple.moments.activity.MomentsDeliveryActivity
import me.zennerel.simple.moments.activity.MomentsDetailActivity
import me.zennerel.simple.moments.model.MomentMessage
import org.json.JSONException
import org.json.JSONObject

class MomentsDeliveryPresenter(activity: MomentsDeliveryActivity) : BasePresenter<MomentsDeliveryActivity>(activity), TIMMessageListener {

    /**
     * The adapter receives this list at construction, so every change here is followed by a notify
     * call.
     */
    private val messages = ArrayList<MomentMessage>()

    /**
     * Null until a lookup callback sets it. While it is null, loads and read marks are skipped by
     * the safe calls.
     */
    internal var conversation: TIMConversation? = null

    private val adapter: MomentAdapter = MomentAdapter(activity, messages, this)
    /**
     * Counts the messages seen by onNewMessages since the last initial or new-arrival load.
     * refreshMessages requests exactly this many.
     */
    private var newMessageCount: Int = 0
    /**
     * Read by canLoadMore. It becomes false when a page comes back smaller than pageSize, when the
     * unread messages run out, or on an SDK error.
     */
    private var hasMore: Boolean = true
    /**
     * The number of unread messages not yet paged in. While it is above zero, loadMoreMessages
     * keeps using mode 1.
     */
    private var unreadCount: Long = 0
    /**
     * Set when a load starts and cleared by its callback. It blocks overlapping loads in the
     * guarded entry points.
     */
    private var loading: Boolean = false

    /**
     * Only messages from peer "4" that are not deleted are looked at. Elements that are empty, not
     * JSON or not msgType 10 are skipped. Nothing is added to the list here.
     */
    override fun onNewMessages(timMessages: MutableList<TIMMessage>): Boolean {
        for (msg in timMessages) {
            val conversation = msg.conversation
            if (conversation.peer == "4") {
                if (msg.status() == TIMMessageStatus.HasDeleted) {
                    continue
                }
                val timElements = (0 until msg.elementCount.toInt()).map { msg.getElement(it) }
                val elements = timElements.filter { it.type == TIMElemType.Custom }
                for (element in elements) {
                    val customElement = element as TIMCustomElem
                    val content = String(customElement.data)
                    if (TextUtils.isEmpty(content)) {
                        continue
                    }
                    // A parse failure skips only this element, not the rest of the message.
                    val json = try {
                        JSONObject(content)
                    } catch (e: JSONException) {
                        continue
                    }

                    val msgType = json.optInt("msgType")
                    if (msgType != 10) {
                        continue
                    }
                    // Each message counts once, however many msgType 10 elements it holds, as
                    // refreshMessages fetches that many messages.
                    newMessageCount++
                    view?.showTopNotification("来了" + newMessageCount + "条新消息，点击查看 >>")
                    break
                }

            }
        }
        return false
    }

    fun markRead() {
        conversation?.setReadMessage()
    }

    /**
     * Deletes the conversation and its local messages in the SDK, then empties the shown list,
     * which brings up the empty view.
     */
    fun clearConversation() {
        TIMManager.getInstance().deleteConversationAndLocalMsgs(TIMConversationType.C2C, "4")
        messages.clear()
        adapter.notifyDataSetChanged()
        refreshEmptyState()
    }

    /**
     * Disposes the base presenter's resources and stops this presenter receiving new messages.
     */
    fun release() {
        super.dispose()
        TIMManager.getInstance().removeMessageListener(this)
    }

    /**
     * With no unread messages this loads the first page normally. Otherwise it asks for at most
     * pageSize unread messages in mode 1: for example, 23 unread with pageSize 10 requests 10.
     */
    fun loadUnreadCount() {
        unreadCount = conversation?.unreadMessageNum?:0
        if (unreadCount == 0L) {
            loadInitialMessages()
        } else {
            loading = true
            view?.showRefreshing()
            loadMessages(1, Math.min(unreadCount.toInt(), pageSize), null)
        }
    }

    /**
     * Marks the conversation read, then replaces the list with the latest pageSize messages
     * through the default branch of loadMessages.
     */
    fun loadInitialMessages() {
        if (loading) {
            return
        }
        loading = true
        view?.hideTopNotification()
        view?.showRefreshing()
        markRead()
        loadMessages(0, pageSize, null)
    }

    fun loadMoreMessages() {
        // Paging uses the last shown message (never the load-all row) as its anchor, so nothing
        // loads before the first page.
        if (messages.isEmpty()) {
            return
        }
        if (!loading) {
            loading = true
            // Once unreadCount reaches 0, older pages use mode 2 and are anchored on the last real
            // message, which skips the load-all row that mode 1 appends.
            if (unreadCount == 0L) {
                loadMessages(2, pageSize, messages.lastOrNull { !it.isLoadAll }?.timMessage)
            } else {
                val bootStrap = Math.min(unreadCount.toInt(), pageSize)
                loadMessages(1, bootStrap, messages[messages.size - 1].timMessage)
            }
        }
    }

    /**
     * Fetches the newMessageCount latest messages with no anchor and prepends them in mode 3,
     * which resets the counter.
     */
    fun refreshMessages() {
        if (loading) {
            return
        }
        loading = true
        view?.hideTopNotification()
        view?.showRefreshing()
        loadMessages(3, newMessageCount, null)
    }

    /**
     * 当前列表无新的节点消息需要标记已读
     */
    fun markReadIfNoNewMessages() {
        if (newMessageCount == 0) {
            markRead()
        }
    }

    /**
     * mode picks how results merge: 1 appends unread pages, 2 appends older pages, 3 prepends
     * new arrivals, and any other value replaces the list. count is the number requested.
     */
    private fun loadMessages(mode: Int, count: Int, oldestMessage: TIMMessage?) {
        Logger.d("tim loadTimMessage oldestMessage : $oldestMessage")
        conversation?.getMessage(count, oldestMessage, object : TIMValueCallBack<List<TIMMessage>> {

            override fun onSuccess(timMessages: List<TIMMessage>?) {
                Logger.i("tim getMessage onSuccess : " + (timMessages?.size ?: null))
                // A result that arrives after loading was already cleared is dropped, so it cannot
                // change the list.
                if (!loading) {
                    return
                }
                loading = false
                // On an empty or null page, modes 1 and 3 show a load-failure message, mode 2
                // marks the end of older pages, and other modes only stop the spinner.
                if (timMessages == null || timMessages.isEmpty()) {
                    when(mode) {
                        1 -> {
                            view?.showMessage("加载失败")
                            view?.hideRefreshing()
                        }
                        2 -> updateHasMore(0)
                        3 -> {
                            view?.showMessage("加载失败")
                            view?.hideRefreshing()
                        }
                        else -> view?.hideRefreshing()
                    }
                } else {
                    // Parsing can drop deleted or non-msgType-10 messages, so the list may grow by
                    // less than timMessages.size, while the counters use the raw size.
                    val messages = parseMessages(timMessages)
                    when(mode) {
                        1 -> {
                            // With 13 unread and 10 returned, 3 remain and hasMore stays true. The
                            // next 3 bring it to 0, set hasMore to false and append a load-all
                            // row.
                            unreadCount -= timMessages.size
                            hasMore = unreadCount > 0
                            this@MomentsDeliveryPresenter.messages.addAll(messages)
                            if (!hasMore) {
                                val loadAll = MomentMessage()
                                loadAll.isLoadAll = true
                                this@MomentsDeliveryPresenter.messages.add(loadAll)
                            }
                            adapter.notifyDataSetChanged()
                            view?.hideRefreshing()
                        }
                        2 -> {
                            updateHasMore(timMessages.size)
                            this@MomentsDeliveryPresenter.messages.addAll(messages)
                            adapter.notifyDataSetChanged()
                        }
                        3 -> {
                            newMessageCount = 0
                            // New arrivals are newer than everything already shown, so they go in
                            // at index 0.
                            this@MomentsDeliveryPresenter.messages.addAll(0, messages)
                            adapter.notifyDataSetChanged()
                            view?.hideRefreshing()
                        }
                        else -> {
                            newMessageCount = 0
                            updateHasMore(timMessages.size)
                            // The default mode replaces the whole list, so a reload cannot
                            // duplicate entries.
                            this@MomentsDeliveryPresenter.messages.clear()
                            this@MomentsDeliveryPresenter.messages.addAll(messages)
                            adapter.notifyDataSetChanged()
                            view?.hideRefreshing()
                        }
                    }
                }
                // This runs for every mode, including empty pages, so the empty view matches the
                // list after each load.
                refreshEmptyState()
            }

            // Any SDK error ends paging because updateHasMore(0) sets hasMore to false.
            override fun onError(code: Int, desc: String) {
                Logger.w("tim getMessage onError : $code, $desc")
                loading = false
                updateHasMore(0)
                view?.hideRefreshing()
                refreshEmptyState()
            }
        })
    }

    /**
     * Keeps the order of timMessages and skips deleted ones. Each custom element is parsed with
     * fastjson and kept only when msgType is 10, with timMessage pointing back to its source. A
     * fastjson error drops the remaining elements of that message, but elements already added
     * stay.
     */
    private fun parseMessages(timMessages: List<TIMMessage>): List<MomentMessage> {
        val messages = ArrayList<MomentMessage>()
        for (i in timMessages.indices) {
            val timMessage = timMessages[i]
            if (timMessage.status() == TIMMessageStatus.HasDeleted) {
                continue
            }
            try {
                val elementCount = timMessage.elementCount
                // elementCount is a Long, so j is a Long and is converted for getElement.
                for (j in 0 until elementCount) {
                    val timElement = timMessage.getElement(j.toInt())
                    if (timElement.type == TIMElemType.Custom) {
                        // 自定义消息
                        val customElem = timElement as TIMCustomElem
                        val content = String(customElem.data)
                        // Empty data parses to null and is skipped.
                        val message = JSON.parseObject(content, MomentMessage::class.java) ?: continue
                        message.timMessage = timMessage
                        if (message.msgType == 10) {
                            messages.add(message)
                        }
                    }
                }
            } catch (ignored: com.alibaba.fastjson.JSONException) {
                // 无法解析的消息忽略即可
            }

        }
        return messages
    }

    /**
     * With pageSize 10, a page of 10 keeps hasMore true, while 7 or 0 sets it to false.
     */
    private fun updateHasMore(lastSize: Int) {
        hasMore = lastSize >= pageSize
    }

    private fun refreshEmptyState() {
        if (messages.isEmpty()) {
            view?.showEmptyView()
        } else {
            view?.hideEmptyView()
        }
    }

    fun registerListener() {
        TIMManager.getInstance().addMessageListener(this)
    }

    fun initView() {
        view?.setUpSwipe(adapter)
        fetchConversation()
    }

    /**
     * Both callbacks end in registerListener and loadUnreadCount, so setup continues whether the
     * lookup succeeds or fails.
     */
    private fun fetchConversation() {
        ImManager.getConversation("4", SimpleApp.instance.currentUserId,
                ConversationLoadedCallback(this), ConversationFallbackCallback(this))
    }

    // ================================== 辅助方法 ===================================

    fun removeMessage(position: Int) {
        // An out-of-range position is ignored. After a removal, hasMore is forced true and another
        // page is requested, which loadMoreMessages skips while a load is running.
        if (position in 0 until messages.size) {
            messages.removeAt(position)
            adapter.notifyItemRemoved(position)
            hasMore = true
            loadMoreMessages()
        }
    }

    fun canLoadMore(): Boolean {
        return hasMore && !loading
    }

    fun openDetail(message: MomentMessage, position: Int) {
        // 标记已读
        conversation?.setReadMessage(message.timMessage)
        // 更新UI
        adapter.notifyItemChanged(position)
        // 处理页面跳转
        val intent = Intent(view, MomentsDetailActivity::class.java)
        intent.putExtra(MomentsConstants.detailMomentIdKey, message.moment?.momentId)
        intent.putExtra(MomentsConstants.commentIdKey, message.comment?.commentId)
        view?.startActivity(intent)
    }

    /**
     * Removes the message from the SDK's local store, then from the list. The range notify rebinds
     * every row after the position so the positions they hold stay current.
     */
    fun deleteMessage(message: MomentMessage, position: Int) {
        message.timMessage.remove()
        if (position < messages.size) {
            messages.removeAt(position)
        }
        adapter.notifyItemRemoved(position)
        adapter.notifyItemRangeChanged(position, messages.size - position)
        refreshEmptyState()
    }

    fun openUserProfile(uid: Int, position: Int) {
        val intentBuilder = UserInfoIntentBuilder.of(view)
        intentBuilder.setTargetUid(uid)
        intentBuilder.setPosition(position)
        intentBuilder.setFrom("message_box")
        intentBuilder.start()
    }

    fun showMessageOptions(message: MomentMessage, position: Int) {
        view?.showMessageOptions(message, position)
    }

    companion object {

        /**
         * The page size used by every request. It lives in the companion object, so all presenters
         * share it.
         */
        var pageSize = 10
    }
}
