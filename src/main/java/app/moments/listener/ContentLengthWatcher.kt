/*
 * Keeps the moment content counter in step with the text. After each edit it writes the current
 * length against a limit of 240 into tv_content_length, then asks the activity to refresh its
 * submit button.
 */
package app.moments.listener

import android.support.v4.content.ContextCompat
import android.text.Editable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import me.zennerel.simple.R
import me.zennerel.simple.moments.activity.PostMomentsActivity

/**
 * 发帖（帖子长度监控器）
 */
class ContentLengthWatcher(private val activity: PostMomentsActivity) : TextWatcher {
    override fun afterTextChanged(s: Editable) {
        if (s.length > 240) {
            // Over the limit the count shows as negative. For example, 250 characters gives
            // -10/240, and the red_full span covers only the -10 part.
            val count = (240 - s.length).toString()
            val colorSpan = ForegroundColorSpan(ContextCompat.getColor(activity, R.color.red_full))
            val builder = SpannableStringBuilder()
            builder.append(count)
            builder.append("/240")
            builder.setSpan(colorSpan, 0, count.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            activity.findViewById<TextView>(R.id.tv_content_length).text = builder
        } else {
            // At or under 240 the plain count is shown, for example 12/240, and the whole text is
            // colored white_gray2_100.
            activity.findViewById<TextView>(R.id.tv_content_length).text = (s.length).toString() + "/240"
            activity.findViewById<TextView>(R.id.tv_content_length).setTextColor(ContextCompat.getColor(activity, R.color.white_gray2_100))
        }
        // This runs on both branches, so the submit button state follows every edit.
        activity.updateSubmitButton()
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
    }
}
