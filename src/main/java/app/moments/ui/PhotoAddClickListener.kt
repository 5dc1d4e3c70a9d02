/*
 * A click on the add cell runs the adapter's onAddPhotoClick callback.
 */
package app.moments.ui

import android.view.View

class PhotoAddClickListener(private val viewHolder: PhotoGridAdapter.AddPhotoViewHolder) : View.OnClickListener {

    override fun onClick(v: View?) {
        viewHolder.adapter.onAddPhotoClick.invoke()
    }
}
