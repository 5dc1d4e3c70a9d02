package account.captcha.ui

import c.e.a.c.c_2
import io.reactivex.functions.Consumer
import me.zennerel.simple.account.activity.VerificationCodeLoginActivity

internal class RefreshTipConsumer(private val activity: VerificationCodeLoginActivity):Consumer<c_2>{


    @Throws(Exception::class)
    override fun accept(textChangeEvent: c_2?) {
        // Tip words refresh before the next button; the event itself is ignored and may be null.
        activity.refreshTipWords()
        activity.refreshNextButton()
    }
}
