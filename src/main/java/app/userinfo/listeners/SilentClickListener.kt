/*
 * A shared click listener that ignores every click.
 */
package app.userinfo.listeners

import android.view.View

object SilentClickListener : View.OnClickListener {
    override fun onClick(view: View) {
        //do nothing
    }
}
