/*
 * Forwards a click to the activity presenter's onNextClick, doing nothing while the presenter is
 * null.
 */
package h.a.a.config.setting

import android.view.View
import me.zennerel.simple.setting.activity.AccountInfoActivity

class AccountInfoClickListener(private val activity: AccountInfoActivity) : View.OnClickListener {
  override fun onClick(v: View) {
    activity.presenter?.onNextClick()
  }
}
