/*
 * Runs on the UI thread when WebBridge.runOnActivity calls it, and puts the text held by a
 * CopyTextTask on the system clipboard as an unlabeled plain-text clip. WebBridge.copyToClipper
 * creates that task only after checking that the text is non-empty.
 */
package app.web.bridge

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

internal class CopyTextBlock(private val action: CopyTextTask) : (WebActivity) -> Unit {

    override fun invoke(activity: WebActivity) {
        val clipboardManager = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText(null, action.text)
        clipboardManager.primaryClip = clip
    }

}
