/*
 * A click on a photo passes the position captured at bind time to the adapter's onPhotoClicked
 * callback.
 */
package app.moments.ui

import android.view.View

class PhotoClickListener(private val holder: PhotoGridAdapter.PhotoViewHolder, private val position: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        holder.adapter.onPhotoClicked.invoke(position)
    }
}
