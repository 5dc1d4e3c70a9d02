/*
 * Handles what 1001, the value SmsObserver uses for a found six-digit code. It stores the code on
 * the activity, fills the icv input view and submits the code at once.
 */
package account.captcha.ui

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Message
import me.zennerel.simple.R
import me.zennerel.simple.account.activity.VerifyCaptchaActivity
import me.zennerel.simple.core.widget.IdentifyingCodeView

@SuppressLint("HandlerLeak")
class VerifyCodeHandler(private val activity: VerifyCaptchaActivity) : Handler() {

    override fun handleMessage(msg: Message?) {
        super.handleMessage(msg)
        msg?.let {
            when (msg.what) {
                1001 -> {
                    // The cast needs obj to be a String, as SmsObserver sends it; other what
                    // values are ignored.
                    val obj = it.obj as String
                    activity.verifyCode = obj
                    activity.findViewById<IdentifyingCodeView>(R.id.icv).setTexts(obj)
                    activity.submitVerifyCode(obj)
                }
                else -> {}
            }
        }
    }
}
