/*
 * Text-change Consumer that refreshes only the next button on every edit, ignoring the event;
 * unlike RefreshTipConsumer it leaves the tip words alone.
 */
package account.captcha.ui

import com.jakewharton.rxbinding2.widget.TextViewTextChangeEvent
import io.reactivex.functions.Consumer
import me.zennerel.simple.account.activity.VerificationCodeLoginActivity

internal class TextChangeNextButtonConsumer(private val activity: VerificationCodeLoginActivity):Consumer<TextViewTextChangeEvent>{


    @Throws(Exception::class)
    override fun accept(t: TextViewTextChangeEvent) {
        activity.updateNextButton()
    }


}
