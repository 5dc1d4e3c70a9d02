/*
 * RecyclerView adapter that shows the image files in fileList in one of two layouts chosen by
 * mode. Mode 1 gives single-pick cells whose tap reports the path. Any other mode gives cells with
 * a selection marker plus a whole-image tap that reports the position. selectedPhotos holds the
 * current picks: it is seeded from selectedList and changed by ToggleSelectListener, which also
 * treats mode as the selection limit. All clicks go out through listener, which stays null until
 * setonImageSelectedListener is called.
 */
package app.album.picker

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import app.chat.im.FileUtils
import app.web.bridge.ImageOptionsProvider
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import me.zennerel.simple.R

class ImageAdapter(val context: Context, val fileList: ArrayList<String>, selectedList: List<String>?, val mode: Int): RecyclerView.Adapter<RecyclerView.ViewHolder>(), ImageOptionsProvider {
    val inflater: LayoutInflater = LayoutInflater.from(context)
    var listener: OnImageSelectedListener? = null
        private set
    /**
     * Kept in the order picks were made; each bind checks it to pick the marker icon.
     */
    val selectedPhotos = ArrayList<String>()

    init {
        if (selectedList != null && !selectedList.isEmpty()) {
            selectedPhotos.addAll(selectedList)
        }
    }

    fun setonImageSelectedListener(onImageSelectedListener: OnImageSelectedListener) {
        listener = onImageSelectedListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder = if (mode == 1) {
            // single pick item layout
            val view = inflater.inflate(R.layout.item_album_image_single, parent, false)
            SingleImageViewHolder(view)
        } else {
            // multi-select item layout
            val view = inflater.inflate(R.layout.item_album_image_select, parent, false)
            ImageViewHolder(view)
        }

        return holder
    }

    /**
     * Replaces the whole selection and returns the adapter's own list, not the argument. It
     * requests no rebind, so visible markers change only when the caller notifies the adapter.
     */
    fun replaceSelectedPhotos(addedPhotos: ArrayList<String>): ArrayList<String> {
        this.selectedPhotos.clear()
        this.selectedPhotos.addAll(addedPhotos)
        return selectedPhotos
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is SingleImageViewHolder) {
            val path = fileList[position]
            val uri = FileUtils.toFileUri(path)
            val requestBuilder = Glide.with(context)
                    .load(uri)
                    .apply(getRequestOptions().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE))
            requestBuilder.into(holder.image)
            holder.image.setOnClickListener(SelectClickListener(this, path))
        } else if (holder is ImageViewHolder) {
            val path = fileList[position]
            holder.selected_tag.visibility = View.VISIBLE
            val uri = FileUtils.toFileUri(path)

            Glide.with(context)
                    .load(uri)
                    .apply(getRequestOptions().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE))
                    .into(holder.image)
            // contains is a linear search, so its cost grows with the number of selected photos.
            if (selectedPhotos.contains(path)) {
                // selected marker
                holder.selected_tag.setImageResource(R.drawable.icon_album_image_selected)
            } else {
                // unselected marker
                holder.selected_tag.setImageResource(R.drawable.icon_album_image_unselected)
            }
            // Listeners are replaced on every bind, so a recycled holder reports the item it shows
            // now.
            holder.selected_tag.setOnClickListener(ToggleSelectListener(this, path,position))
            holder.image.setOnClickListener(PositionClickListener(this, position))
        }
    }

    override fun getItemCount(): Int {
        return fileList.size
    }

    inner class ImageViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        var image: ImageView
        var selected_tag: ImageView
        init {
            image = itemView.findViewById(R.id.image)
            selected_tag = itemView.findViewById(R.id.selected_tag)
        }
    }

    inner class SingleImageViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        var image: ImageView
        init {
            image = itemView.findViewById(R.id.image)
        }
    }

    /**
     * onImageClicked comes from single-pick cells, onPositionClicked from an image tap in the
     * multi layout, and onSelectedCountChanged after each accepted toggle.
     */
    interface OnImageSelectedListener {
        fun onImageClicked(path: String)
        fun onPositionClicked(position: Int)
        fun onSelectedCountChanged(selectedCount: Int)
    }
}
