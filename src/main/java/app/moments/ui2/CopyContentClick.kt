/*
 * Click handler for the copy popup's item: copies the captured text to the clipboard through
 * AndroidUtils, then dismisses the owning popup.
 */
package app.moments.ui2

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import app.chat.im.AndroidUtils

internal class CopyContentClick(private val popup: CopyPopupWindow, private val inflater: LayoutInflater, private val context: Context?, private val content: String) : View.OnClickListener {
    override fun onClick(view: View) {
        AndroidUtils.copyToClipboard(context, content)
        popup.dismiss()
    }
}
