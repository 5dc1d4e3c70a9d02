/*
 * Once the code view reports complete input, reads the text of the icv view, stores it as the
 * activity's verifyCode and submits that stored value; per-character changes are ignored.
 */
package account.captcha.ui

import me.zennerel.simple.R
import me.zennerel.simple.account.activity.VerifyCaptchaActivity
import me.zennerel.simple.core.widget.IdentifyingCodeView

class IdentifyingCodeListener(private val activity: VerifyCaptchaActivity): IdentifyingCodeView.OnInputListener {
    override fun onInputChanged() {

    }

    override fun onInputComplete() {
        val verifyCodeText = activity.findViewById<IdentifyingCodeView>(R.id.icv).textContent
        activity.verifyCode = verifyCodeText
        activity.submitVerifyCode(activity.verifyCode)
    }

}
