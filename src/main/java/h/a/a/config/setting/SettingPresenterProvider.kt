/*
 * Factory callback that builds a new SettingPresenter for the given activity on every call.
 */
package h.a.a.config.setting

import app.account.bind.SettingPresenter
import me.zennerel.simple.setting.activity.SettingActivity

class SettingPresenterProvider(private val activity: SettingActivity) : () -> SettingPresenter {
  override fun invoke(): SettingPresenter {
    return SettingPresenter(activity)
  }
}
