/*
 * Bridges any Rx event stream to GetCaptchaActivity, so each emission re-evaluates the state of
 * the next button.
 */
package account.captcha.ui

import io.reactivex.functions.Consumer
import me.zennerel.simple.account.activity.GetCaptchaActivity

class AgreementNextButtonConsumer(private val activity: GetCaptchaActivity) : Consumer<Any> {
    /**
     * The emitted value is ignored; each event refreshes the next button.
     */
    override fun accept(t: Any?) {
        activity.updateNextButton()
    }
}
