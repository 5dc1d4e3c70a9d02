/*
 * Reports the bound path to the adapter's listener when a single-pick cell is tapped.
 */
package app.album.picker

import android.view.View

class SelectClickListener(val adapter: ImageAdapter, val path: String): View.OnClickListener{
    override fun onClick(view: View?) {
        adapter.listener?.onImageClicked(path)
    }
}
