/*
 * After each edit of the topic field, enables the confirm button only while the field holds text,
 * then asks the presenter to filter topics by that text.
 */
package app.moments.listener

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.ImageView
import me.zennerel.simple.R
import me.zennerel.simple.moments.activity.MomentsOptionTopicActivity

/**
 * 选择话题输入框监控器（数据更改相应）
 */
class OptionTopicTextWatcher(private val activity: MomentsOptionTopicActivity) : TextWatcher {
    override fun afterTextChanged(s: Editable) {
        val submitButton = activity.findViewById<ImageView>(R.id.iv_confirm)
        // The length is read from the EditText itself, so clearing the field disables confirm.
        submitButton.isEnabled = activity.findViewById<EditText>(R.id.et_moment_topic).length() > 0
        // This runs on every edit, including a cleared field, so an empty string is passed as
        // well.
        activity.presenter.filterTopics(s.toString())
    }

    override fun beforeTextChanged(s: CharSequence,
                                   start: Int,
                                   count: Int,
                                   after: Int) {
    }

    override fun onTextChanged(s: CharSequence,
                               start: Int,
                               before: Int,
                               count: Int) {
    }
}
