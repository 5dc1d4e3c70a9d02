/*
 * Shows a list of image names as fixed-height thumbnails in a RecyclerView. addImages appends
 * names and refreshes the whole list. Each bind turns a name into a URL with getMomentUrl and
 * loads it through Glide with a center crop and a shared placeholder. It then attaches an
 * ImageItemClickListener built from block and the row's position.
 */
package app.moments.ui

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.web.bridge.ImageOptionsProvider
import app.web.bridge.getMomentUrl
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import kotlinx.android.synthetic.main.item_moments_image.view.*
import me.zennerel.simple.R

class ImageAdapter(val context: Context, val itemHeight: Int, val block: (position: Int) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), ImageOptionsProvider {

    /**
     * Backing list for getItemCount and binding; only addImages grows it, and nothing here removes
     * entries.
     */
    val images = arrayListOf<String>()

    override fun getItemCount(): Int {
        return images.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(context).inflate(R.layout.item_moments_image, parent, false)
        val layoutParams = itemView.layoutParams
        // Every row takes the constructor's height, overriding whatever the layout file sets.
        layoutParams.height = itemHeight
        itemView.layoutParams = layoutParams
        return ImageHolder(itemView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // onCreateViewHolder only creates ImageHolder, so this check passes for every holder it
        // made.
        if (holder is ImageHolder) {
            holder.bindImage(context, images[position], position, block)
        }
    }

    inner class ImageHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bindImage(context: Context, image: String?, position: Int, block: (position: Int) -> Unit) {
            val imageUrl = getMomentUrl(image, context)
            // One drawable covers loading, failure and a null model; dontAnimate shows the result
            // without a transition.
            val options = RequestOptions()
                .placeholder(R.drawable.ic_seat_empty)
                .error(R.drawable.ic_seat_empty)
                .fallback(R.drawable.ic_seat_empty)
                .dontAnimate()
            Glide.with(context)
                .load(imageUrl)
                .transform(CenterCrop())
                .apply(options)
                .into(itemView.iv_image)
            itemView.setOnClickListener(ImageItemClickListener(block, position))
        }
    }

    fun addImages(images: List<String>) {
        // Appends rather than replaces: two calls with [a, b] give four rows, and
        // notifyDataSetChanged rebinds them all.
        this.images.addAll(images)
        notifyDataSetChanged()
    }
}
