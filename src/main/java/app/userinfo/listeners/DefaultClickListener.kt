/*
 * A shared listener that accepts clicks and does nothing with them.
 */
package app.userinfo.listeners

import android.view.View

@Suppress("unused")
object DefaultClickListener : View.OnClickListener {
    override fun onClick(view: View) {
        //no-op
    }
}
