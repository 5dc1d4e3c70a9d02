/*
 * Opens the task's URL in an external viewer through an ACTION_VIEW intent and then finishes the
 * web activity. WebBridge.goBrowser creates the task only when the URL is non-empty.
 */
package app.web.bridge

import android.content.Intent
import android.net.Uri

internal class OpenInBrowserBlock(private val task: OpenBrowserTask) : (WebActivity) -> Unit {

    override fun invoke(activity: WebActivity) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(task.url))
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        activity.startActivity(intent)
        activity.finish()
    }

}
