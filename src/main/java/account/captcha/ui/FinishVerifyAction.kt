package account.captcha.ui

import me.zennerel.simple.SimpleApp
import me.zennerel.simple.account.activity.VerifyCaptchaActivity

class FinishVerifyAction(private val activity: VerifyCaptchaActivity) : () -> Unit {
    /**
     * The app-wide currentUserId is reset to 0 before the activity closes.
     */
    override fun invoke() {
        SimpleApp.instance.currentUserId = 0
        activity.finish()
    }

}
