/*
 * Toggles one path in the adapter's selection when its marker is tapped, then rebinds that item
 * and reports the new count.
 */
package app.album.picker

import android.view.View
import android.widget.Toast
import app.chat.im.CustomToast

class ToggleSelectListener(val adapter: ImageAdapter, val path: String, val position: Int): View.OnClickListener {
    override fun onClick(view: View?) {
        if (!adapter.selectedPhotos.contains(path)) {
            // mode is the limit: with mode 9 and 9 picked, a tenth tap shows a toast and changes
            // nothing.
            if (adapter.selectedPhotos.size >= adapter.mode) {
                CustomToast.showMessage(adapter.context, "呀，选多了", Toast.LENGTH_SHORT)
                return
            }
            adapter.selectedPhotos.add(path)
        } else if (adapter.selectedPhotos.contains(path)) {
            adapter.selectedPhotos.remove(path)
        }
        adapter.notifyItemChanged(position)
        val count = adapter.selectedPhotos.size
        adapter.listener?.onSelectedCountChanged(count)
    }
}
