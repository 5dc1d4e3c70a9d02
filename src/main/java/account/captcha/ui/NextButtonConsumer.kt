/*
 * Rx Consumer that ignores the emitted value and asks the login activity to refresh its
 * next-button state.
 */
package account.captcha.ui

import io.reactivex.functions.Consumer
import me.zennerel.simple.account.activity.VerificationCodeLoginActivity

internal class NextButtonConsumer(private val activity: VerificationCodeLoginActivity):Consumer<Any>{

    @Throws(Exception::class)
    override fun accept(o: Any) {
        activity.updateNextButton()
    }
}
