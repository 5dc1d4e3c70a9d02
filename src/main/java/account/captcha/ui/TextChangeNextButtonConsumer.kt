package account.captcha.ui

import c.e.a.c.c_2
import io.reactivex.functions.Consumer
import me.zennerel.simple.account.activity.VerificationCodeLoginActivity

internal class TextChangeNextButtonConsumer(private val activity: VerificationCodeLoginActivity):Consumer<c_2>{


    @Throws(Exception::class)
    override fun accept(t: c_2) {
        // Only the next button is refreshed; tip words stay as they were.
        activity.refreshNextButton()
    }


}
