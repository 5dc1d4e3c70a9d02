package app.listeners

import android.view.View
import me.zennerel.simple.userinfo.activity.AddTagsActivity

internal class AddTagsClickListener(val activity: AddTagsActivity): View.OnClickListener {
    override fun onClick(v: View?) {
        // Any click on the view dismisses the presenter's panel.
        activity.getPresenter().dismissPanel()
    }
}
