/*
 * Click listener for the settings screen. The clicked view is ignored, and every click asks the
 * presenter to open account info.
 */
package h.a.a.config.setting

import android.view.View
import me.zennerel.simple.setting.activity.SettingActivity

class OpenAccountInfoClickListener(private val activity: SettingActivity) : View.OnClickListener {
  override fun onClick(v: View) {
    // getPresenter() is called here with no null check.
    activity.presenter.openAccountInfo()
  }
}
