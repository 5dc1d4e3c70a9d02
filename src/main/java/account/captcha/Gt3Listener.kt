/*
 * Bridges Geetest's callbacks back to CaptchaManager. A button click triggers loadCaptcha(), whose
 * result Api1Observer feeds back into the SDK. The dialog result is parsed into challenge,
 * validate and seccode. A complete result goes to the manager's onRequestSMSListener along with
 * the sendDirectly flag fixed at construction, and the other callbacks only log.
 */
package account.captcha

import app.log2.Logger
import com.geetest.sdk.GT3ErrorBean
import com.geetest.sdk.GT3Listener
import com.alibaba.fastjson.JSON

class Gt3Listener(
    private val manager: CaptchaManager,
    private val sendDirectly: Boolean
) : GT3Listener() {
    override fun onButtonClick() {
        manager.loadCaptcha()
    }

    override fun onSuccess(result: String?) {
        Logger.d("GT3BaseListener-->onSuccess-->" + result)
    }

    override fun onApi1Result(result: String?) {
        Logger.d("GT3BaseListener-->onApi1Result-->" + result!!)
    }

    override fun onDialogReady(result: String?) {
        Logger.d("GT3BaseListener-->onDialogReady-->" + result!!)
    }

    override fun onDialogResult(result: String?) {
        Logger.d("GT3BaseListener-->onDialogResult-->$result")
        // A null result takes the same path as incomplete values: showFailedDialog() runs and the
        // listener is not called.
        if (result != null) {
            // fastjson returns null for an absent key, and the null is turned into an empty string
            // so the check below catches it; for example, a result without geetest_seccode leads
            // to showFailedDialog().
            val jsonObject = JSON.parseObject(result)
            val challenge = jsonObject.getString("geetest_challenge") ?: ""
            val validate = jsonObject.getString("geetest_validate") ?: ""
            val seccode = jsonObject.getString("geetest_seccode") ?: ""
            // All three validation values are needed to request the SMS code
            if (challenge.isEmpty() || validate.isEmpty() || seccode.isEmpty()) {
                manager.gt3GeetestUtils.showFailedDialog()
            } else {
                // If no onRequestSMSListener is set, a valid result is dropped silently.
                manager.onRequestSMSListener?.onCaptchaValidated(sendDirectly, challenge, validate, seccode)
            }
        } else {
            manager.gt3GeetestUtils.showFailedDialog()
        }
    }

    override fun onStatistics(result: String?) {
        Logger.d("GT3BaseListener-->onStatistics-->" + result)
    }

    override fun onClosed(code: Int) {
        Logger.d("GT3BaseListener-->onClosed-->$code")
    }

    override fun onFailed(errorBean: GT3ErrorBean) {
        Logger.d("GT3BaseListener-->onFailed-->$errorBean")
    }

}
