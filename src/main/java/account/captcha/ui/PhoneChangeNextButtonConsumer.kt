/*
 * Receives RxBinding text-change events from a TextView and turns each one into a call to
 * updateNextButton, so the next button is rechecked after every edit.
 */
package account.captcha.ui

import com.jakewharton.rxbinding2.widget.TextViewTextChangeEvent
import io.reactivex.functions.Consumer
import me.zennerel.simple.account.activity.GetCaptchaActivity

class PhoneChangeNextButtonConsumer(private val activity: GetCaptchaActivity) : Consumer<TextViewTextChangeEvent> {
    /**
     * The emitted value is ignored; each event refreshes the next button.
     */
    override fun accept(t: TextViewTextChangeEvent?) {
        activity.updateNextButton()
    }
}
