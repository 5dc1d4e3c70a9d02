/*
 * A function object that sets RESULT_OK on a WebActivity and then finishes it. It keeps no state,
 * so the companion holds one shared instance.
 */
package app.web.bridge

import android.app.Activity

internal class CloseActivityAction() : (WebActivity) -> Unit {

    override fun invoke(activity: WebActivity) {
        activity.setResult(Activity.RESULT_OK)
        activity.finish()
    }

    companion object {
        val instance = CloseActivityAction()
    }
}
