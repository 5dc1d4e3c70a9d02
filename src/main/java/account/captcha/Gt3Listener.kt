package account.captcha

import app.log2.Logger
import c.c.a.c_2
import c.c.a.e_2
import com.alibaba.fastjson.JSON

/**
 * sendDirectly is fixed per listener and handed unchanged to onCaptchaValidated.
 */
class Gt3Listener(
    private val manager: CaptchaManager,
    private val sendDirectly: Boolean
) : e_2() {
    /**
     * Starts the first request through the manager; its result is handled by Api1Observer.
     */
    override fun a() {
        manager.loadCaptcha()
    }

    override fun b(result: String?) {
        Logger.debug("GT3BaseListener-->onSuccess-->" + result)
    }

    override fun c(result: String?) {
        // The !! throws on a null result, unlike the other logging overrides.
        Logger.debug("GT3BaseListener-->onApi1Result-->" + result!!)
    }

    override fun d(result: String?) {
        Logger.debug("GT3BaseListener-->onDialogReady-->" + result!!)
    }

    override fun e(result: String?) {
        Logger.debug("GT3BaseListener-->onDialogResult-->$result")
        // A null result takes the same path as incomplete values: gt3GeetestUtils.e() runs and the
        // listener is not called.
        if (result != null) {
            val jsonObject = JSON.parseObject(result)
            // Missing keys become empty strings, so the check below treats them like blank values.
            val challenge = jsonObject.getString("geetest_challenge") ?: ""
            val validate = jsonObject.getString("geetest_validate") ?: ""
            val seccode = jsonObject.getString("geetest_seccode") ?: ""
            // All three validation values are needed to request the SMS code
            if (challenge.isEmpty() || validate.isEmpty() || seccode.isEmpty()) {
                manager.gt3GeetestUtils.e()
            } else {
                // If no listener is set, valid values are dropped silently.
                manager.onRequestSMSListener?.onCaptchaValidated(sendDirectly, challenge, validate, seccode)
            }
        } else {
            manager.gt3GeetestUtils.e()
        }
    }

    override fun a(result: String?) {
        Logger.debug("GT3BaseListener-->onStatistics-->" + result)
    }

    override fun a(code: Int) {
        Logger.debug("GT3BaseListener-->onClosed-->$code")
    }

    override fun a(errorBean: c_2) {
        Logger.debug("GT3BaseListener-->onFailed-->$errorBean")
    }

}
