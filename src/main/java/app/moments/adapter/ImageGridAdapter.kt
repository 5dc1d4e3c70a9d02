/*
 * Drives the profile photo grid: a list of ImageModel rows where photos show as rounded,
 * center-cropped thumbnails and ADDICON entries show as add tiles. setList pads the list with add
 * tiles up to six, removeImage keeps the count by appending a tile for each removed photo, and
 * addImages appends without padding. Photo clicks are throttled through RxView and routed via
 * ImageClickConsumer to onImageClicked, which asks the presenter for avatar options, while add
 * tiles get an AddImageClickListener. Each model's upload state sets the thumbnail's opacity and
 * its progress bar.
 */
package app.moments.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import app.profile.edit.UpdateProfilePresenter
import app.web.bridge.ImageOptionsProvider
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.android.schedulers.AndroidSchedulers
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import me.zennerel.simple.R
import me.zennerel.simple.userinfo.model.ImageModel
import java.util.concurrent.TimeUnit

class ImageGridAdapter(val context: Context, val presenter: UpdateProfilePresenter) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), ImageOptionsProvider {

    private val inflater = LayoutInflater.from(context)
    private val imageList = ArrayList<ImageModel>()
    private val urlList = ArrayList<String>()

    /**
     * View type 1 marks an ADDICON entry and 0 a photo; onCreateViewHolder picks the layout from
     * this value.
     */
    override fun getItemViewType(i: Int): Int {
        val image = imageList[i]
        return if (image.type === ImageModel.ImageType.ADDICON) 1 else 0
    }

    fun clearImages() {
        imageList.clear()
        notifyDataSetChanged()
    }

    /**
     * Returns a new list of the models whose name is non-empty, in grid order; add tiles and
     * unnamed entries are left out.
     */
    fun getNamedImages(): ArrayList<ImageModel> {
        val namedImages = ArrayList<ImageModel>()
        for (image in imageList) {
            if (!TextUtils.isEmpty(image.name)) {
                namedImages.add(image)
            }
        }
        return namedImages
    }

    /**
     * An index at or past the end gives null instead of throwing.
     */
    fun getImage(i: Int): ImageModel? {
        return if (i >= imageList.size) {
            null
        } else imageList[i]

    }

    fun onImageClicked(i: Int) {
        presenter.showAvatarOptionsOrDialog(i)
    }

    /**
     * Appends ADDICON entries to the passed list itself until it holds six, then replaces the
     * grid's contents; two photos get four add tiles, and a list of six or more gets none.
     */
    fun setList(list: ArrayList<ImageModel>) {
        while (list.size < 6) {
            val model = ImageModel()
            model.type = ImageModel.ImageType.ADDICON
            list.add(model)
        }
        imageList.clear()
        imageList.addAll(list)
        notifyDataSetChanged()
    }

    fun onAddClicked() {
        presenter.choosePhoto()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == 1) {
            val itemView = inflater.inflate(R.layout.item_photo_update_list_add, parent, false)
            AddImageViewHolder(itemView)
        } else {
            val view = inflater.inflate(R.layout.item_photo_update_list, parent, false)
            ImageViewHolder(view)
        }
    }

    /**
     * Refills the shared urlList from non-empty names, so every call returns the same instance,
     * and the next call clears it.
     */
    fun getUrls(): ArrayList<String> {
        urlList.clear()
        for (image in imageList) {
            if (image.name != null && image.name.length > 0)
                urlList.add(image.name)
        }
        return urlList
    }

    /**
     * Inserts after the current end, after any add tiles, and notifies only the inserted range; no
     * padding or trimming happens here.
     */
    fun addImages(models: List<ImageModel>) {
        val startPos = imageList.size
        imageList.addAll(models)
        notifyItemRangeInserted(startPos, models.size)
    }

    /**
     * Each removal appends one add tile, so the item count is unchanged afterwards.
     */
    fun removeImage(position: Int) {
        imageList.removeAt(position)
        val addIconModel = ImageModel()
        addIconModel.type = ImageModel.ImageType.ADDICON
        imageList.add(addIconModel)
        notifyDataSetChanged()

    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, i: Int) {
        val model = imageList[i]
        // Photo rows load the image, set the avatar label, subscribe a click stream that lets the
        // first click in each second reach onImageClicked(i) on the main thread and drops errors,
        // then apply the upload state.
        if (viewHolder is ImageViewHolder) {
            // Corner radius is 4dp in pixels; at density 3.0 that is 12px.
            Glide.with(context)
                    .load(model.imageUrl)
                    .transform(MultiTransformation(CenterCrop(),
                            RoundedCornersTransformation((4 * context.resources.displayMetrics.density).toInt(), 0)))
                    .into(viewHolder.ivPhoto)
            val url = model.imageUrl
            // The current-avatar label shows only on the first cell, and only when its url is
            // non-empty.
            if (url.length > 0 && i == 0) {
                viewHolder.tvCurrentAvatar.visibility = View.VISIBLE
            } else {
                viewHolder.tvCurrentAvatar.visibility = View.GONE
            }
            //使用RxJava处理点击防抖
            presenter.addDisposable(RxView.clicks(viewHolder.itemView)
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(ImageClickConsumer(this, i), ErrorIgnoreConsumer))
            // A null uploadState is handled as DEFAULT, which only hides the progress bar.
            val state = if (model.uploadState != null) model.uploadState else ImageModel.UploadState.DEFAULT
            when (state) {
                ImageModel.UploadState.DEFAULT -> viewHolder.progressBar.visibility = View.GONE
                // While uploading, the photo is dimmed to half opacity and the progress bar shown;
                // COMPLETE and FIALED both restore full opacity and hide it.
                ImageModel.UploadState.START -> {
                    viewHolder.ivPhoto.animate().alpha(0.5f).start()
                    viewHolder.progressBar.visibility = View.VISIBLE
                }
                ImageModel.UploadState.COMPLETE, ImageModel.UploadState.FIALED -> {
                    viewHolder.ivPhoto.animate().alpha(1.0f).start()
                    viewHolder.progressBar.visibility = View.GONE
                }
            }
        } else {
            // Rows that are not photos, such as the add tile, get an AddImageClickListener bound
            // to this adapter.
            viewHolder.itemView.setOnClickListener(AddImageClickListener(this))
        }
    }

    override fun getItemCount(): Int {
        return imageList.size
    }

    private class ImageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var ivPhoto: ImageView = itemView.findViewById<ImageView>(R.id.image)
        var progressBar: ProgressBar = itemView.findViewById<ProgressBar>(R.id.progress)
        var tvCurrentAvatar: TextView = itemView.findViewById<TextView>(R.id.tv_avatar_lable)
    }

    /**
     * Holds no view references; its click handling is set in onBindViewHolder.
     */
    private class AddImageViewHolder internal constructor(itemView: View) : RecyclerView.ViewHolder(itemView)

    companion object
}
