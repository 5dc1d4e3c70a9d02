package account.captcha.ui

import c.e.a.c.c_2
import e.a.d.f_2
import me.zennerel.simple.account.activity.GetCaptchaActivity

class CaptchaResultConsumer(private val activity: GetCaptchaActivity) : f_2<c_2> {
    /**
     * The emitted value is ignored; each event refreshes the next button.
     */
    override fun accept(t: c_2?) {
        activity.updateNextButton()
    }
}
