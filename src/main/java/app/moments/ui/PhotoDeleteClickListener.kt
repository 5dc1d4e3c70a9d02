/*
 * Removes the photo at the bound position first, then runs onRemovePhoto, so the callback sees the
 * reduced list.
 */
package app.moments.ui

import android.view.View

class PhotoDeleteClickListener(private val holder: PhotoGridAdapter.PhotoViewHolder, private val position: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        holder.adapter.removePhotoAt(position)
        holder.adapter.onRemovePhoto.invoke()
    }
}
