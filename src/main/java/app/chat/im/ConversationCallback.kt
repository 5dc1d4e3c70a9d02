/*
 * Login callback used by ImManager.getConversation: after a successful login it fetches the C2C
 * conversation with otherUid, and on error it passes on only the description.
 */
package app.chat.im

import com.tencent.TIMCallBack
import com.tencent.TIMConversation
import com.tencent.TIMConversationType
import com.tencent.TIMManager

class ConversationCallback(
    private val successCallback: (TIMConversation) -> Unit,
    private val otherUid: String,
    private val errorCallback: (String) -> Unit) : TIMCallBack {

    override fun onError(code: Int, desc: String) {
        errorCallback(desc)
    }

    override fun onSuccess() {
        successCallback(TIMManager.getInstance().getConversation(TIMConversationType.C2C, otherUid))
    }
}
