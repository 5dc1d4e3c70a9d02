/*
 * Disables the given TextView and shows the remaining whole seconds before a label on each tick.
 * When time runs out, it re-enables the view with the resend string resource.
 */
package account.captcha

import android.os.CountDownTimer
import android.widget.TextView
import me.zennerel.simple.R

class SmsCountDownTimer(
    millisInFuture: Long,
    countDownInterval: Long,
    private val textView: TextView?,
    private val textContent: String
) : CountDownTimer(millisInFuture, countDownInterval) {

    constructor(tv: TextView, millisInFuture: Long) : this(millisInFuture, 1000, tv, "重新发送")

    override fun onFinish() {
        textView?.apply {
            isEnabled = true
            text = context.getString(R.string.text_resend_btn)
        }
    }

    override fun onTick(millisUntilFinished: Long) {
        textView?.apply {
            // Integer division truncates, so 59,500 ms left shows (59).
            text = "(" + millisUntilFinished / 1000 + ")$textContent"
            isEnabled = false
        }
    }

}
