/*
 * Edits a user's tag list: a vertical RecyclerView of tags, a flow row of selected tags, and an
 * input box with an add button. AddTagsPresenter is created lazily through
 * AddTagsPresenterFactory, and onCreate only calls its initView. The public setup and display
 * methods are left for callers to invoke. addNewTag checks the input against the presenter's limit
 * and existing tags before adding. finish is overridden so that leaving the screen always submits
 * the tags first.
 */
package me.zennerel.simple.userinfo.activity

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.InputFilter
import android.text.TextUtils
import android.view.LayoutInflater
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import app.web.bridge.WebActivity
import app.listeners.AddTagsClickListener
import app.listeners.AddTagsTextWatcher
import app.listeners.AddTagsPresenterFactory
import app.moments.adapter.TagsAdapter
import app.profile.edit.AddTagsPresenter
import app.chat.im.AppUtils
import me.zennerel.simple.R
import me.zennerel.simple.moments.widget.FlowLayout
import me.zennerel.simple.userinfo.model.Tag

class AddTagsActivity : WebActivity() {

    /**
     * This limit is applied as an InputFilter, so the box never holds more than 16 characters.
     */
    private val maxTagLength = 16

    val presenter: AddTagsPresenter by lazy(LazyThreadSafetyMode.NONE, AddTagsPresenterFactory(this))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_tags)
        setTitle(R.string.me_add_tags_edit)
        presenter.initView()
    }

    override fun finish() {
        // Every path that calls finish submits the tags before the activity closes.
        presenter.submitTags()
        super.finish()
    }

    fun setUpView(adapter: TagsAdapter) {
        findViewById<RecyclerView>(R.id.recycler_tags).apply {
            layoutManager = LinearLayoutManager(this@AddTagsActivity).apply {
                orientation = LinearLayoutManager.VERTICAL
            }
            setAdapter(adapter)
        }
    }

    fun initEditText() {
        findViewById<EditText>(R.id.add_new_tags_edit)?.hint = "添加自我评价"
        findViewById<EditText>(R.id.add_new_tags_edit)?.addTextChangedListener(AddTagsTextWatcher(this))
        // Assigning filters replaces any filters already on the field, leaving only the length
        // cap.
        findViewById<EditText>(R.id.add_new_tags_edit)?.filters = arrayOf<InputFilter>(InputFilter
                .LengthFilter(maxTagLength))
    }

    fun initAddButton() {
        findViewById<Button>(R.id.add_new_tags_button)?.setOnClickListener(AddTagsClickListener(this))
        // The button starts unclickable and stays that way until enableAddButton runs.
        disableAddButton()
    }

    fun showSelectedTags(selectedTagsList: ArrayList<Tag>) {
        // The container is cleared and rebuilt from the list each time, so an empty list leaves it
        // empty.
        findViewById<FlowLayout>(R.id.tags_list_selected_container)?.removeAllViews()
        val layoutInflater = LayoutInflater.from(this)
        selectedTagsList.size.let {
            for (index in 0 until it) {
                val content = selectedTagsList[index].tagContent
                // Tags with null or empty content are skipped, so no blank chip is added.
                if (!TextUtils.isEmpty(content)) {
                    val item = layoutInflater.inflate(R.layout.layout_flow_item, null) as TextView
                    // Only when the toolbar title is exactly "自我评价" are chips prefixed, e.g. "abc"
                    // becomes "#abc"; otherwise the raw content is shown.
                    if ("自我评价" == findViewById<TextView>(R.id.toolbar_title)?.text?.toString()) {
                        item.text = "#".plus(content)
                    } else {
                        item.text = content
                    }
                    findViewById<FlowLayout>(R.id.tags_list_selected_container)?.addView(item)
                }
            }
        }
    }

    fun disableAddButton() {
        // Only clickability changes here; the button's enabled state is left as it is.
        findViewById<Button>(R.id.add_new_tags_button)?.isClickable = false
    }

    fun enableAddButton() {
        findViewById<Button>(R.id.add_new_tags_button)?.isClickable = true
    }

    fun addNewTag() {
        // Raw text with only spaces passes this check but becomes empty after trimming and space
        // removal, so nothing is added.
        if (findViewById<EditText>(R.id.add_new_tags_edit).text.length > 0) {
            // trim cuts whitespace at both ends and replace drops every inner space, e.g. " a b "
            // becomes "ab".
            val newTagString = findViewById<EditText>(R.id.add_new_tags_edit).text.trim().toString()
                    .replace(" ", "")
            if (!TextUtils.isEmpty(newTagString)) {
                // The capacity check comes before the duplicate check, and its early return keeps
                // the text and the keyboard as they are.
                if (presenter.isSelectionFull) {
                    showMessage("最多添加" + presenter.getMaxTags() + "个")
                    return
                }
                if (!presenter.containsTag(newTagString)) {
                    presenter.addCustomTag(newTagString)
                } else {
                    showMessage("已存在相同标签")
                }
                // The box is cleared both after a successful add and after a duplicate warning.
                findViewById<EditText>(R.id.add_new_tags_edit).setText("")
            }
        }
        // The keyboard is hidden on every path except the full-selection return.
        AppUtils.hideKeyboardView(findViewById<EditText>(R.id.add_new_tags_edit), this)

    }

}
