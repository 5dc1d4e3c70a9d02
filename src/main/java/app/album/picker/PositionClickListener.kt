/*
 * Forwards an image tap to the adapter's listener with the position captured at bind time.
 */
package app.album.picker

import android.view.View

class PositionClickListener(val adapter: ImageAdapter, val position: Int): View.OnClickListener {
    override fun onClick(view: View?) {
        adapter.listener?.onPositionClicked(position)
    }
}
