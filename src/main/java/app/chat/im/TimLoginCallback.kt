/*
 * Handles the result of one TIM login attempt. Errors branch by code: some retry or refetch the
 * sig, and others init storage and report to the caller. Success sets up status listening and
 * offline push before notifying the caller.
 */
package app.chat.im

import com.tencent.TIMCallBack
import com.tencent.TIMManager
import com.tencent.TIMOfflinePushSettings
import com.tencent.TIMUser
import me.zennerel.simple.SimpleApp
import timber.log.Timber

/**
 * tim登录的回调接口。
 */
class TimLoginCallback(
    private val uid: Int,
    private val callback: TIMCallBack?,
    private val token: String,
    private val user: TIMUser) : TIMCallBack {

    override fun onError(code: Int, desc: String) {
        Timber.e("timcloud tim login fail. errorCode = %d", code)
        when (code) {
            // For this code the caller's callback is not notified.
            6015 -> {
                // 不做处理
            }
            6208 -> {
                // Retries with the same token and callback, so the caller hears only the outcome
                // of later attempts.
                ImManager.loginWithToken(uid, token, callback)
            }
            70001 -> {
                // 清空本地缓存的sig后重新登录
                PreferenceHelper.putStringById(SimpleApp.instance, uid, ImManager.tokenKey, "")
                // With the cached sig cleared, login finds no token and fetches a new one from
                // the server.
                ImManager.login(uid, callback)
            }
            else -> {
                // Storage init runs before the error reaches the caller.
                TIMManager.getInstance().initStorage(ImManager.appId, user, "", StorageInitCallback())
                callback?.onError(code, desc)
            }
        }
    }

    override fun onSuccess() {
        Timber.i("timcloud tim login onSuccess")
        val manager = TIMManager.getInstance()
        manager.setUserStatusListener(UserStatusCallback())
        val config = TIMOfflinePushSettings()
        config.isEnabled = true
        config.setC2cMsgRemindSound(null)
        config.setGroupMsgRemindSound(null)
        TIMManager.getInstance().configOfflinePushSettings(config)
        callback?.onSuccess()
    }
}
