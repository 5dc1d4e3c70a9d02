package account.captcha.ui

import e.a.d.f_2
import me.zennerel.simple.account.activity.GetCaptchaActivity

class CaptchaRetryConsumer(private val activity: GetCaptchaActivity) : f_2<Any> {
    /**
     * The emitted value is ignored; each event refreshes the next button.
     */
    override fun accept(t: Any?) {
        activity.updateNextButton()
    }
}
