/*
 * Click listener that puts the account number on the clipboard and then closes the popup.
 */
package app.input

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.LayoutInflater
import android.view.View

/**
 * 账号uid复制点击事件。
 *
 */
internal class CopyAccountListener(val popup: AccountPopupWindow,
                                   val inflater: LayoutInflater,
                                   val accountNumber: String) : View.OnClickListener {

    override fun onClick(v: View?) {
        val clipboard = popup.context?.getSystemService(Context.CLIPBOARD_SERVICE)
        // If the popup has no context or the service is not a ClipboardManager, nothing is copied,
        // but the popup is still dismissed.
        if (clipboard is ClipboardManager) {
            val clipData = ClipData.newPlainText("text", accountNumber)
            clipboard.primaryClip = clipData
        }
        popup.dismiss()
    }
}
