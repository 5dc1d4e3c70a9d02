/*
 * Click listener for the settings screen: any click, from any view, runs the data cache clearing
 * of that activity's presenter.
 */
package h.a.a.config.setting

import android.view.View
import me.zennerel.simple.setting.activity.SettingActivity

class ClearDataCacheClickListener(private val activity: SettingActivity) : View.OnClickListener {
  override fun onClick(v: View) {
    // Delegates data cache clearing to the activity's presenter.
    activity.presenter.clearDataCache()
  }
}
