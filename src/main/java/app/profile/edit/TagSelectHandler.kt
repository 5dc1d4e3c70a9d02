/*
 * Adapter tap callback that passes each tapped Tag to AddTagsPresenter.toggleTag.
 */
package app.profile.edit

import me.zennerel.simple.userinfo.model.Tag

class TagSelectHandler(private val presenter: AddTagsPresenter) : Function1<Tag, Unit> {

    override fun invoke(tag: Tag) {
        this.onTagSelected(tag)
    }

    fun onTagSelected(it: Tag) {
        this.presenter.toggleTag(it)
    }
}
