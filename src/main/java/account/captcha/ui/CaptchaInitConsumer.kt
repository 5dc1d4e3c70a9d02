/*
 * Rx consumer that ignores its item and calls the activity's sendCode().
 */
package account.captcha.ui

import io.reactivex.functions.Consumer
import me.zennerel.simple.account.activity.GetCaptchaActivity

class CaptchaInitConsumer(private val activity: GetCaptchaActivity) : Consumer<Any> {
    override fun accept(t: Any?) {
        activity.sendCode()
    }
}
