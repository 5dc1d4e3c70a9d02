/*
 * Adapts a (Int) -> Unit callback to a View click. The tapped view itself is never passed on.
 */
package app.moments.ui

import android.view.View

/**
 * 点击时回调 position
 */
class ImageItemClickListener(private val listener: (Int) -> Unit, private val position: Int)
    : View.OnClickListener {
    override fun onClick(v: View) {
        // Position is fixed when the listener is created, not read from the clicked view.
        listener.invoke(position)
    }
}
