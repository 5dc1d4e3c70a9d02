/*
 * Pages through ImageModel previews. Each page is inflated on demand, its imageUrl is loaded by
 * Glide with the options from ImageOptionsProvider, and a click hands the list and the page index
 * to onPageClick through PreviewPageClickListener. The page view itself is the key object, which
 * is why isViewFromObject compares by identity and destroyItem casts the key back to a View.
 */
package app.moments.adapter

import android.content.Context
import android.support.v4.view.PagerAdapter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import app.web.bridge.ImageOptionsProvider
import com.bumptech.glide.Glide
import me.zennerel.simple.R
import me.zennerel.simple.userinfo.model.ImageModel

class PreviewPagerAdapter(val context: Context, val images: ArrayList<ImageModel>, val onPageClick: (ArrayList<ImageModel>, Int) -> Unit) : PagerAdapter(), ImageOptionsProvider {
    override fun getCount(): Int {
        return images.size
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = LayoutInflater.from(context).inflate(R.layout.item_avatar_preview, null)
        val imageView: ImageView = view.findViewById(R.id.iv_image)
        Glide.with(context)
                .load(images[position].imageUrl)
                .apply(getRequestOptions())
                .into(imageView)
        // A new listener per page fixes that page's position for the click callback.
        view.setOnClickListener(PreviewPageClickListener(this, position))
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, view: Any) {
        container.removeView(view as View)
    }

    override fun isViewFromObject(view: View, o: Any): Boolean {
        return view === o
    }
}
