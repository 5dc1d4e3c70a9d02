/*
 * Click listener for the settings screen. The clicked view is ignored, and every click goes to the
 * presenter's logout step.
 */
package h.a.a.config.setting

import android.view.View
import me.zennerel.simple.setting.activity.SettingActivity

class LogoutClickListener(private val activity: SettingActivity) : View.OnClickListener {
  override fun onClick(v: View) {
    // Delegates to the presenter, which shows the logout dialog.
    activity.presenter.showLogoutDialog()
  }
}
