package app.listeners

import app.profile.edit.AddTagsPresenter
import kotlin.jvm.functions.Function0
import me.zennerel.simple.userinfo.activity.AddTagsActivity

class AddTagsViewModelFactory constructor(private val activity: AddTagsActivity)
    : Function0<AddTagsPresenter> {
    /**
     * Each call builds a new presenter bound to this activity.
     */
    override fun invoke(): AddTagsPresenter {
        return AddTagsPresenter(activity)
    }
}
