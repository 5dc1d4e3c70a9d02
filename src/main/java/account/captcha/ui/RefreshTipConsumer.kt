/*
 * Text-change Consumer that refreshes the tip words first and then the next button on each edit;
 * the event itself is ignored and may be null.
 */
package account.captcha.ui

import com.jakewharton.rxbinding2.widget.TextViewTextChangeEvent
import io.reactivex.functions.Consumer
import me.zennerel.simple.account.activity.VerificationCodeLoginActivity

internal class RefreshTipConsumer(private val activity: VerificationCodeLoginActivity):Consumer<TextViewTextChangeEvent>{


    @Throws(Exception::class)
    override fun accept(textChangeEvent: TextViewTextChangeEvent?) {
        activity.updateTipWordsState()
        activity.updateNextButton()
    }
}
