/*
 * Maps the gender dialog's choice index to a label shown on the activity and a numeric presenter
 * gender. Index 0 gives 1, index 1 gives 2, and any other index changes nothing.
 */
package account.captcha.ui

import android.content.DialogInterface
import me.zennerel.simple.account.activity.CompleteUserProfileActivity

class GenderDialogListener(private val activity: CompleteUserProfileActivity) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (which) {
            0 -> {
                activity.updateGender("男")
                activity.presenter?.gender = 1
            }
            1 -> {
                activity.updateGender("女")
                activity.presenter?.gender = 2
            }
            else -> {
            }
        }
    }
}
