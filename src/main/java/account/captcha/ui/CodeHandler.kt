/*
 * Puts a received verification code into the code input of VerificationCodeLoginActivity; the
 * no-argument Handler constructor binds it to the Looper of the thread that creates it.
 */
package account.captcha.ui

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Message
import me.zennerel.simple.R
import me.zennerel.simple.account.activity.VerificationCodeLoginActivity
import me.zennerel.simple.core.widget.DeletableEditText

/**
 * 将收到的验证码填入输入框
 *
 */
@SuppressLint("HandlerLeak")
internal class CodeHandler(private val activity: VerificationCodeLoginActivity) : Handler() {

    override fun handleMessage(msg: Message?) {
        super.handleMessage(msg)
        // Only non-null messages with code 1001 are handled, and msg.obj must then hold the code
        // as a String or the cast throws.
        if (msg != null && msg.what == 1001) {
          val content = msg.obj as String
            activity.findViewById<DeletableEditText>(R.id.det_code_number).setContent(content)
        }
    }
}
