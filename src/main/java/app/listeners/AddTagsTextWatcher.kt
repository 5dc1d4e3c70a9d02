/*
 * Keeps the activity's add button in step with the text field: after each edit, non-empty text
 * enables it and empty text disables it, with whitespace-only text counting as non-empty.
 */
package app.listeners

import android.text.Editable
import android.text.TextWatcher
import me.zennerel.simple.userinfo.activity.AddTagsActivity

internal class AddTagsTextWatcher(val activity: AddTagsActivity): TextWatcher {
    override fun afterTextChanged(s: Editable) {
        if (s.toString().isNotEmpty()) {
            activity.enableAddButton()
        } else {
            activity.disableAddButton()
        }
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
    }
}
