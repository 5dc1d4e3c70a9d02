/*
 * Confirm handler that passes the adapter's selected photos to the host AlbumCompatActivity, or
 * sends a fixed prompt through the fragment when nothing is selected.
 */
package app.album.confirm

import android.view.View
import me.zennerel.simple.core.common.activity.AlbumCompatActivity
import me.zennerel.simple.core.common.fragment.AlbumFileFragment

class ConfirmClickListener(val fragment: AlbumFileFragment): View.OnClickListener {
    override fun onClick(view: View?) {
        // Any other host activity makes the click do nothing.
        if (fragment.activity is AlbumCompatActivity) {
            val activity = fragment.activity as AlbumCompatActivity
            val adapter = fragment.adapter
            val selectedPhotos = adapter?.selectedPhotos
            // A null adapter counts as an empty selection.
            if (selectedPhotos == null || selectedPhotos.isEmpty()) {
                fragment.sendToActivity("请至少选择一张图片")
            } else {
                activity.setSelectedPhotos(selectedPhotos)
            }
        }
    }
}
