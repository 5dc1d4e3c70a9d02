/*
 * On click, empties the code input view first, then asks the presenter to request unbinding for
 * the activity's phone number and unbind flag.
 */
package account.captcha.ui

import android.view.View
import me.zennerel.simple.R
import me.zennerel.simple.account.activity.VerifyCaptchaActivity
import me.zennerel.simple.core.widget.IdentifyingCodeView

class VerifyCaptchaClickListener(private val activity: VerifyCaptchaActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        activity.findViewById<IdentifyingCodeView>(R.id.icv).clearContent()
        activity.presenter?.requestUnbind(activity.phoneNumber, activity.unbindFlag)
    }
}
