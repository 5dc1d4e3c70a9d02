/*
 * Forwards a toggle's new checked state to the profile presenter's onLocationToggled; if the
 * activity returns no presenter, nothing happens.
 */
package app.listeners

import android.widget.CompoundButton
import me.zennerel.simple.userinfo.activity.UpdateProfileActivity

class UpdateProfileCheckedListener constructor(private val activity: UpdateProfileActivity)
    : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        UpdateProfileActivity.getPresenter(activity)?.onLocationToggled(isChecked)
    }
}
