/*
 * Backs a grid of at most nine picked photos. The last cell is an add button, marked by an addTag
 * entry in photoUrls. The tag is appended in init, and setPhotos and removePhotoAt add it again
 * when fewer than nine entries lack it. addPhotos and addPhoto insert before the tag or overwrite
 * its slot. View type 1 selects the add cell and 0 a photo, and both holders expose the adapter so
 * their listeners can call removePhotoAt and the constructor callbacks.
 */
package app.moments.ui

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import app.web.bridge.ImageOptionsProvider
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import me.zennerel.simple.R

class PhotoGridAdapter(private val context: Context,
                       private val photoUrls: ArrayList<String>,
                       val onPhotoClicked: (Int) -> Unit,
                       val onAddPhotoClick: () -> Unit,
                       val onRemovePhoto: () -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), ImageOptionsProvider {
    // Placeholder entry shown as the "add photo" cell
    val addTag = "Add"
    /**
     * Four density-independent pixels converted to pixels and truncated, used as the photo corner
     * radius. For example, a 2.0-density screen gives 8.
     */
    private var spacing = (4 * context.resources.displayMetrics.density).toInt()

    init {
        // Appends to the list that was passed in, not to a copy, so the caller's list holds the
        // tag too.
        photoUrls.add(addTag)
    }

    /**
     * Copies the list and drops a trailing tag. Three photos plus the add cell return three; a
     * full grid of nine photos returns all nine.
     */
    fun getPhotoUrls(): ArrayList<String> {
        val urls = ArrayList<String>()
        urls.addAll(photoUrls)
        if (addTag == urls[urls.size - 1]) {
            urls.removeAt(urls.size - 1)
        }
        return urls
    }

    fun getPhotoCount(): Int {
        return if (addTag == photoUrls[photoUrls.size - 1]) photoUrls.size - 1 else photoUrls.size
    }

    override fun getItemCount(): Int {
        return photoUrls.size
    }

    /**
     * Any entry equal to addTag is shown as the add cell. onCreateViewHolder builds
     * AddPhotoViewHolder for type 1.
     */
    override fun getItemViewType(position: Int): Int {
        return if (addTag == photoUrls[position]) 1 else 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is PhotoViewHolder) {
            holder.bindPhoto(context, photoUrls[position], position)
        } else if (holder is AddPhotoViewHolder) {
            holder.bindAddButton()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == 0) {
            val itemView = LayoutInflater.from(context).inflate(R.layout.item_post_photo, parent, false)
            PhotoViewHolder(itemView)
        } else {
            val itemView = LayoutInflater.from(context).inflate(R.layout.item_post_add_photo, parent, false)
            AddPhotoViewHolder(itemView)
        }
    }

    fun setPhotos(photos: ArrayList<String>) {
        // Trims the caller's list in place by removing index 8 until nine entries remain. Eleven
        // photos therefore keep entries 0 to 7 plus the original last one.
        while (photos.size > 9) {
            photos.removeAt(8)
        }
        photoUrls.clear()
        photoUrls.addAll(photos)
        if (photoUrls.size < 9) {
            photoUrls.add(addTag)
        }
        notifyDataSetChanged()
    }

    /**
     * Assumes the add cell is last, so curSize is both its index and the current photo count.
     */
    fun addPhotos(photos: ArrayList<String>) {
        if (photos.isEmpty()) return
        val curSize = photoUrls.size - 1
        // The total stays under nine, so the new photos are inserted before the add cell. For
        // example, three photos plus the add cell and two new ones give 5: they are inserted at 3
        // and the add cell moves to 5.
        if (photoUrls.size + photos.size - 1 < 9) {
            photoUrls.addAll(curSize, photos)
            notifyItemRangeInserted(curSize, photos.size)
        } else if (photoUrls.size + photos.size - 1 == 9) {
            photoUrls.removeAt(curSize)
            photoUrls.addAll(photos)
            notifyItemChanged(curSize)
            notifyItemRangeInserted(curSize + 1, photos.size - 1)
        }
    }

    fun addPhoto(photoUrl: String) {
        val curSize = photoUrls.size - 1
        if (photoUrls.size < 9) {
            photoUrls.add(curSize, photoUrl)
            notifyItemInserted(curSize)
        } else if (photoUrls.size == 9) {
            photoUrls[8] = photoUrl
            notifyItemChanged(curSize)
        }
    }

    fun removePhotoAt(position: Int) {
        photoUrls.removeAt(position)
        notifyItemRemoved(position)
        // Later rows are rebound because their listeners hold the positions they were bound with,
        // and those positions have each shifted down by one.
        notifyItemRangeChanged(position, photoUrls.size - position)

        // After a photo is removed from a full nine-photo grid, no tag is last and eight photos
        // remain. The add cell is appended at index 8, which matches notifyItemInserted(8).
        if (photoUrls[photoUrls.size - 1] != addTag && photoUrls.size < 9) {
            photoUrls.add(addTag)
            notifyItemInserted(8)
        }
    }

    inner class PhotoViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        fun bindPhoto(context: Context, photoUrl: String, position: Int) {
            // Both memory and disk caching are turned off, so every bind loads the image afresh.
            // CenterCrop fills the cell before the corners are rounded by spacing pixels.
            Glide.with(context).load(photoUrl).transform(CenterCrop(), RoundedCornersTransformation(spacing, 0))
                    .apply(getRequestOptions().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE))
                    .into(itemView.findViewById<ImageView>(R.id.iv_photo))
            itemView.findViewById<ImageView>(R.id.iv_delete).setOnClickListener(PhotoDeleteClickListener(this, position))
            itemView.setOnClickListener(PhotoClickListener(this, position))
        }

        /**
         * Lets PhotoDeleteClickListener and PhotoClickListener reach the adapter's methods and
         * callbacks.
         */
        val adapter = this@PhotoGridAdapter
    }

    inner class AddPhotoViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        fun bindAddButton() {
            itemView.setOnClickListener(PhotoAddClickListener(this))
        }

        val adapter = this@PhotoGridAdapter
    }

}
