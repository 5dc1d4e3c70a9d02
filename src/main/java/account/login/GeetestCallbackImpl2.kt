/*
 * Links the Geetest validation callback, registered in initHelpers, to
 * CaptchaPresenter.verifyGeetest, passing the three tokens with the activity's current phone
 * number.
 */
package account.login

import account.captcha.CaptchaValidateListener
import me.zennerel.simple.account.activity.VerifyCaptchaActivity

/**
 * 极验验证回调
 */
internal class GeetestCallbackImpl2(private val activity: VerifyCaptchaActivity, private val presenter: CaptchaPresenter) : CaptchaValidateListener {

    override fun onCaptchaValidated(unBinded: Boolean, geetestChallenge: String, geetestValidate: String, geetestSeccode: String) {
        presenter.verifyGeetest(activity.phoneNumber, unBinded, geetestChallenge, geetestValidate, geetestSeccode)
    }
}
