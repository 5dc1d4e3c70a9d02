/*
 * A click listener that finishes the ServerDownActivity when its view is clicked.
 */
package h.a.a.b.album

import android.view.View
import me.zennerel.simple.core.common.activity.ServerDownActivity

internal class ServerDownCloseListener(val activity: ServerDownActivity) : View.OnClickListener {

    override fun onClick(v: View) {
        activity.finish()
    }
}
