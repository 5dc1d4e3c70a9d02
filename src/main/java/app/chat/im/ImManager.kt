/*
 * Logs the current user in to TIM and opens conversations. login uses the sig cached per uid under
 * tokenKey, or else fetches one through TimTokenCallback, which caches it. Both paths end in
 * loginWithToken, whose TimLoginCallback may retry. getConversation logs in first when TIM has no
 * login user.
 */
package app.chat.im

import app.cache.db.dao.UserCache
import app.event.Transformers
import app.network.api.ApiClient
import com.tencent.TIMCallBack
import com.tencent.TIMConversation
import com.tencent.TIMConversationType
import com.tencent.TIMManager
import com.tencent.TIMUser
import me.zennerel.simple.SimpleApp
import timber.log.Timber

/**
 * tim 服务的管理类。
 */
object ImManager {

    const val SDK_APP_ID = 1400021717
    var appId = 1400025131
    const val accountTypeUnused = "9534"
    var accountType = "10694"
    /**
     * Preference key for the cached sig; TimLoginCallback clears it to force a fresh fetch.
     */
    var tokenKey = "tim_token"

    /**
     * 用户登录。
     *
     * @param uid      当前登录用户的uid信息
     * @param callback 登录成功或下失败的回调接口
     */
    fun login(uid: Int, callback: TIMCallBack?) {
        val login = UserCache.hasLoggedInUser()
        // Neither this return nor the one below calls callback.
        if (!login) {
            Timber.d("tim login : pwuser is not login")
            return
        }

        val loginUser = TIMManager.getInstance().loginUser
        if (!loginUser.isNullOrEmpty()) {
            Timber.d("tim login : tim has been logon")
            return
        }

        // 从会话存储里获取sig，如果sig为空的话就会去服务端获取
        val token = PreferenceHelper.getStringById(SimpleApp.instance, uid, tokenKey, "")
        if (token.isNullOrEmpty()) {
            ApiClient.apiService.getQcloudToken()
                .compose(Transformers.jsonSchedulerTransformer())
                .subscribe(TimTokenCallback(callback, uid))
        } else {
            loginWithToken(uid, token, callback)
        }
    }

    fun loginWithToken(uid: Int, token: String, callback: TIMCallBack?) {
        val user = TIMUser()
        user.accountType = accountType
        // appId serves both as the login app id and, as a string, as appIdAt3rd.
        user.appIdAt3rd = appId.toString()
        user.identifier = uid.toString()

        TIMManager.getInstance().login(
            appId, user, token,
            TimLoginCallback(uid, callback, token, user))
    }

    fun getConversation(
        otherUid: String, uid: Int, finishCallback: (TIMConversation) -> Unit,
        errorCallback: (String) -> Unit) {
        val user = TIMManager.getInstance().loginUser
        // With no TIM login user, the conversation is fetched inside ConversationCallback once
        // login succeeds.
        if (user.isNullOrEmpty()) {
            login(uid, ConversationCallback(finishCallback, otherUid, errorCallback))
        } else {
            finishCallback(TIMManager.getInstance().getConversation(TIMConversationType.C2C, otherUid))
        }
    }
}
