/*
 * Click listener that opens the activity's gender dialog, whichever view was clicked.
 */
package account.captcha.ui

import android.view.View
import me.zennerel.simple.account.activity.CompleteUserProfileActivity

class CompleteProfileClickListener(private val activity: CompleteUserProfileActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.showGenderDialog()
    }

}
