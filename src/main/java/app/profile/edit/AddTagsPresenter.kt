/*
 * Drives a tag-picking screen, keeping the full list shown by the adapter apart from the list of
 * chosen tags. The chosen tags are first filled from the comma-separated "tags" intent extra, and
 * the server list is fetched after that. initView must run first, because loadInitialTags fills
 * initialTags before loadTags fetches the list, and TagsResponseConsumer then calls
 * markSelectedTags to flag matches. Taps reach toggleTag through TagSelectHandler. submitTags
 * joins selectedTags back into the "tags" extra of the activity result.
 */
package app.profile.edit

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import app.event.Transformers
import app.network.api.ApiClient
import app.moments.adapter.TagsAdapter
import app.chat.im.AppUtils
import app.web.bridge.BasePresenter
import me.zennerel.simple.userinfo.activity.AddTagsActivity
import me.zennerel.simple.userinfo.model.Tag

class AddTagsPresenter(activity: AddTagsActivity) : BasePresenter<AddTagsActivity>(activity) {

    /**
     * TagsResponseConsumer clears and refills this list in place instead of assigning a new one.
     */
    private var tagList: ArrayList<Tag> = ArrayList()
    /**
     * The limit checked by isSelectionFull and quoted in the toggleTag message.
     */
    private var maxTags: Int = 10
    val adapter: TagsAdapter = TagsAdapter(activity, this.tagList, TagSelectHandler(this))
    /**
     * Parsed from the intent by loadInitialTags; markSelectedTags blanks each entry it matches, so
     * only unmatched entries remain non-empty afterwards.
     */
    private var initialTags: Array<String> = arrayOf()
    private var selectedTags: ArrayList<Tag> = ArrayList()

    fun getMaxTags(): Int {
        return maxTags
    }

    fun getTagList(): ArrayList<Tag> {
        return this.tagList
    }

    fun setTagList(tagList: ArrayList<Tag>) {
        this.tagList = tagList
    }

    fun initView() {
        view?.setUpView(this.adapter)
        // Runs before updateView so the first showSelectedTags already lists the passed-in tags,
        // and before loadTags because its response reads initialTags.
        this.loadInitialTags()
        this.updateView()
        this.loadTags()
    }

    fun loadTags() {
        compositeDisposable.add(
            ApiClient.apiService.getUserTags()
                .compose(Transformers.jsonSchedulerTransformer())
                .subscribe(TagsResponseConsumer(this), ErrorConsumer(this))
        )
    }

    fun dismissPanel() {
        this.view?.let { AppUtils.hideKeyboard(it) }
        this.adapter.notifyDataSetChanged()
    }

    // Marks loaded tags that were passed in and prepends the remaining initial tags
    fun markSelectedTags() {
        // With nothing passed in, the loaded list is left as fetched.
        if (this.initialTags.isEmpty()) {
            return
        }
        var tagIndex = 0
        val tagCount = this.tagList.size

        while (tagIndex < tagCount) {
            var initialIndex = 0
            val initialCount = this.initialTags.size

            while (initialIndex < initialCount) {
                // The matched entry is blanked so it is not prepended below. The break lets each
                // loaded tag use up at most one entry, so "a,a" against one loaded "a" still
                // prepends one "a".
                if (this.tagList[tagIndex].tagContent == this.initialTags[initialIndex]) {
                    this.tagList[tagIndex].isSelected = true
                    this.initialTags[initialIndex] = ""
                    break
                }
                ++initialIndex
            }
            ++tagIndex
        }

        // Walks backwards while inserting at index 0, so the original order survives: remaining
        // [x, y] inserts y, then x, giving [x, y, ...].
        var index = this.initialTags.size - 1

        while (index >= 0) {
            if (!TextUtils.isEmpty(this.initialTags[index])) {
                tagList.add(0, Tag(this.initialTags[index], true))
            }
            --index
        }
    }

    fun containsTag(tagContent: String): Boolean {
        val iterator = this.tagList.iterator()

        // Exact tagContent comparison; an empty list returns false at once.
        do {
            if (!iterator.hasNext()) {
                return false
            }
        } while (iterator.next().tagContent != tagContent)

        return true
    }

    fun addCustomTag(tagContent: String) {
        // The same Tag object goes into both lists, so a later toggle on it changes its flag in
        // both.
        val newTag = Tag(tagContent, true)
        this.selectedTags.add(newTag)
        this.tagList.add(0, newTag)
        this.adapter.notifyDataSetChanged()
        view?.showSelectedTags(this.selectedTags)
    }

    fun toggleTag(tag: Tag) {
        if (!tag.isSelected) {
            // Fullness counts isSelected flags in tagList, not the size of selectedTags.
            if (this.isSelectionFull) {
                view?.showMessage("最多添加" + this.maxTags + "个")
                return
            }

            tag.isSelected = true
            this.selectedTags.add(tag)
        } else {
            // Removes by text rather than identity, so Tag objects created from the intent with
            // the same content are removed too, including duplicates.
            val iterator = this.selectedTags.iterator()

            while (iterator.hasNext()) {
                val selected = iterator.next()
                if (selected.tagContent == tag.tagContent) {
                    iterator.remove()
                }
            }

            tag.isSelected = false
        }

        view?.showSelectedTags(this.selectedTags)
        this.adapter.notifyDataSetChanged()
    }

    fun updateView() {
        view?.showSelectedTags(this.selectedTags)
        view?.initEditText()
        view?.initAddButton()
    }

    fun loadInitialTags() {
        // With no view attached, nothing is loaded.
        view?.let { activity ->
            val tags = activity.getIntent().getStringExtra("tags")
            if (!TextUtils.isEmpty(tags)) {
                // For "a,b," dropLastWhile drops the trailing empty piece, giving [a, b]; empty
                // middle pieces stay in the array but are skipped below.
                this.initialTags = tags.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                var i = 0
                val length = this.initialTags.size
                while (i < length) {
                    if (!TextUtils.isEmpty(this.initialTags[i])) {
                        this.selectedTags.add(Tag(this.initialTags[i], true))
                    }
                    i++
                }
            }
        }
    }

    /**
     * Joins the selection in order, e.g. [a, b] gives "a,b".
     */
    fun submitTags() {
        val tags = StringBuffer()
        val size = selectedTags.size

        for (i in 0 until size) {
            // A comma goes only between items, so an empty selection yields "".
            if (tags.length > 0) {
                tags.append(",")
            }

            tags.append(selectedTags[i].tagContent)
        }

        val data = Intent()
        data.putExtra("tags", tags.toString())
        // Only sets the result; closing the screen is left to the caller.
        view?.setResult(Activity.RESULT_OK, data)
    }

    val isSelectionFull: Boolean
        get() {
            var count = 0
            val iterator = this.tagList.iterator()

            while (iterator.hasNext()) {
                if (iterator.next().isSelected) {
                    ++count
                }
            }

            // For example, with ten flagged tags, 10 >= 10 gives true.
            return count >= this.maxTags
        }
}
