/*
 * Passes the picked date to the presenter's setBirthday unchanged, so month keeps DatePicker's
 * zero-based value and January arrives as 0.
 */
package app.listeners

import android.app.DatePickerDialog
import android.widget.DatePicker
import me.zennerel.simple.userinfo.activity.UpdateProfileActivity

class UpdateProfileDateListener constructor(private val activity: UpdateProfileActivity)
    : DatePickerDialog.OnDateSetListener {
    override fun onDateSet(view: DatePicker, year: Int, month: Int, dayOfMonth: Int) {
        UpdateProfileActivity.getPresenter(activity)?.setBirthday(year, month, dayOfMonth)
    }
}
