/*
 * Holds an account screen and a phone number so that changing the bound phone can be passed around
 * as a plain () -> Unit. Invoke only forwards to changeBinding.
 */
package h.a.a.config.setting

import me.zennerel.simple.setting.activity.AccountInfoActivity

class ChangeBoundPhoneAction(private val activity: AccountInfoActivity, private val phoneNumber: String) : () -> Unit {
  override fun invoke() {
    changeBinding()
  }

  /**
   * Sets bind source 4, then requests the SMS bind. Each call is skipped without a presenter.
   */
  fun changeBinding() {
    activity.presenter?.bindSource = 4
    activity.presenter?.requestBindSms(phoneNumber, true)
  }
}
