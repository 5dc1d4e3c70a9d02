/*
 * Works as a Kotlin function of type () -> AddTagsPresenter, so code that takes a
 * presenter-building function can be given this factory bound to one activity.
 */
package app.listeners

import app.profile.edit.AddTagsPresenter
import me.zennerel.simple.userinfo.activity.AddTagsActivity

class AddTagsPresenterFactory constructor(private val activity: AddTagsActivity)
    : () -> AddTagsPresenter {
    /**
     * Each call builds a new presenter bound to this activity.
     */
    override fun invoke(): AddTagsPresenter {
        return AddTagsPresenter(activity)
    }
}
