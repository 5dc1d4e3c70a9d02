package app.listeners

import android.view.View
import me.zennerel.simple.userinfo.activity.AddTagsActivity

internal class AddTagsClickListener(val activity: AddTagsActivity): View.OnClickListener {
    override fun onClick(v: View?) {
        // Adds the typed tag, then dismisses the presenter's panel.
        activity.addNewTag()
        activity.presenter.dismissPanel()
    }
}
