/*
 * Routes a click on its view to the presenter's saveOrExit, which is skipped when the activity
 * yields no presenter.
 */
package app.listeners

import android.view.View
import me.zennerel.simple.userinfo.activity.UpdateProfileActivity

class UpdateProfileClickListener constructor(private val activity: UpdateProfileActivity)
    : View.OnClickListener {
    override fun onClick(v: View) {
        UpdateProfileActivity.getPresenter(activity)?.saveOrExit()
    }
}
