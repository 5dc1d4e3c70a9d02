package h.a.a.config.setting

import me.zennerel.simple.setting.activity.AccountInfoActivity

class AccountInfoBadgeAction(private val activity: AccountInfoActivity, private val badgeKey: String) : () -> Unit {
  override fun invoke() {
    updateBadge()
  }

  /**
   * Sets bind source 4, then requests the SMS bind. Each call is skipped without a presenter.
   */
  fun updateBadge() {
    activity.presenter?.bindSource = 4
    activity.presenter?.requestBindSms(badgeKey, true)
  }
}
