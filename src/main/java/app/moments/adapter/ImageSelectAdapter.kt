/*
 * Shows one indicator image per ImageModel in a RecyclerView, picking a selected or an unselected
 * drawable from each model's isSeleced flag. Callers replace the whole list through setData, which
 * redraws every row, and each row is bound by position straight from images.
 */
package app.moments.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import app.web.bridge.ImageOptionsProvider
import me.zennerel.simple.R
import me.zennerel.simple.userinfo.model.ImageModel

class ImageSelectAdapter(val context: Context) : RecyclerView.Adapter<ImageSelectAdapter.ImageViewHolder>(), ImageOptionsProvider {
    var images = ArrayList<ImageModel>()

    /**
     * Copies the given items into the adapter's own list and redraws all rows. Passing this
     * adapter's own images list leaves it empty, because clear runs before addAll reads it.
     */
    fun setData(images: ArrayList<ImageModel>) {
        this.images.clear()
        if (!images.isEmpty()) {
            this.images.addAll(images)
        }
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ImageViewHolder, position: Int) {
        val image = images[position]
        holder.bindImage(image)
    }

    override fun getItemCount(): Int {
        return images.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_avatar_indicator, parent, false)
        return ImageViewHolder(view)
    }

    inner class ImageViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        fun bindImage(image: ImageModel) {
            // The drawable is set on every bind, so a recycled row never keeps the previous item's
            // look.
            if (image.isSeleced) {
                itemView.findViewById<ImageView>(R.id.iv_avatar_user).setImageResource(R.drawable.bg_avatar_point_selected)
            } else {
                itemView.findViewById<ImageView>(R.id.iv_avatar_user).setImageResource(R.drawable.bg_avatar_point_unselect)
            }
        }
    }
}
