package account.captcha

import e.a.b.b_2
import e.a.n
import org.json.JSONObject

/**
 * Feeds the first server response into the current config bean.
 */
class Api1Observer(private val manager: CaptchaManager) : n<JSONObject> {

    override fun a(parmas: JSONObject) {
        // Without a config bean the JSON is dropped, but c() still runs.
        manager.gt3ConfigBean?.apply {
            setApi1Json(parmas)
        }
        manager.gt3GeetestUtils.c()
    }

    override fun a(d: b_2) {
        manager.compositeDisposable.b(d)
    }

    override fun a(e: Throwable) {
        manager.toastError(manager.context, e, "验证失败")
    }

    override fun a() {
    }
}
