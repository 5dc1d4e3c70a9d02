package app.chat.im

import com.tencent.TIMCallBack
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import me.zennerel.simple.SimpleApp
import org.json.JSONObject

class TimTokenCallback(
    private val callback: TIMCallBack?,
    private val userId: Int) : Observer<JSONObject> {

    override fun onComplete() {
    }

    override fun onSubscribe(d: Disposable) {
    }

    /**
     * The signature in "sig" is cached per user before login, so a later login can skip the
     * server fetch.
     */
    override fun onNext(json: JSONObject) {
        val token = json.optString("sig")
        if (token.isNullOrEmpty()) {
            callback?.onError(-1, "empty tim token")
        } else {
            PreferenceHelper.putStringById(SimpleApp.instance, userId, ImManager.tokenKey, token)
            ImManager.loginWithToken(userId, token, callback)
        }
    }

    /**
     * Fetch failures use code -1, the same as an empty signature.
     */
    override fun onError(e: Throwable) {
        callback?.onError(-1, "fetch token fail")
    }
}
