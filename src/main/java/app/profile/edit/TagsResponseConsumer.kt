/*
 * Replaces the presenter's tag list with the "tags" JSON array, every entry unselected. It then
 * runs markSelectedTags to flag passed-in tags and refreshes the adapter.
 */
package app.profile.edit

import io.reactivex.functions.Consumer
import me.zennerel.simple.userinfo.model.Tag
import org.json.JSONObject

class TagsResponseConsumer(private val presenter: AddTagsPresenter) : Consumer<JSONObject> {

    override fun accept(data: JSONObject) {
        val tags = data.optJSONArray("tags")
        // Cleared in place, so the list object the presenter holds stays the same.
        this.presenter.getTagList().clear()
        var i = 0
        val length = tags.length()
        while (i < length) {
            this.presenter.getTagList().add(Tag(tags.optString(i), false))
            i++
        }
        presenter.markSelectedTags()
        presenter.adapter.notifyDataSetChanged()
    }
}
