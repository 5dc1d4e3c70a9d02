/*
 * Turns a list of AlbumImageModel folders into RecyclerView rows showing a cover, the folder name
 * and the child count. Each bind attaches an AlbumModelClickListener built from this adapter and
 * the row's model. The adapter's listener field forwards a chosen folder to
 * AlbumCompatActivity.showFolderChildren. The models list is read directly, so its size and order
 * are exactly what the RecyclerView sees.
 */
package me.zennerel.simple.core.common.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.album.picker.AlbumModelClickListener
import app.chat.im.FileUtils
import app.web.bridge.ImageOptionsProvider
import com.bumptech.glide.Glide
import me.zennerel.simple.R
import me.zennerel.simple.core.common.activity.AlbumCompatActivity
import me.zennerel.simple.core.common.model.AlbumImageModel

/**
 * 相册文件夹列表：封面、文件夹名和图片数；点击一行打开该文件夹的图片。
 */
class AlbumFolderAdapter(val activity: AlbumCompatActivity, val models: ArrayList<AlbumImageModel>)
    : RecyclerView.Adapter<AlbumFolderAdapter.FolderViewHolder>(), ImageOptionsProvider {

    interface OnFolderSelectedListener {
        fun onFolderSelected(model: AlbumImageModel)
    }

    /**
     * Built once per adapter. It keeps no state and only forwards the chosen model to the hosting
     * activity.
     */
    val listener: OnFolderSelectedListener = object : OnFolderSelectedListener {
        override fun onFolderSelected(model: AlbumImageModel) {
            activity.showFolderChildren(model)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FolderViewHolder {
        val view = LayoutInflater.from(activity).inflate(R.layout.item_album_folder, parent, false)
        return FolderViewHolder(view)
    }

    override fun onBindViewHolder(holder: FolderViewHolder, position: Int) {
        val model = models[position]
        // A null folder name shows as an empty label.
        holder.name.text = model.folderName ?: ""
        // A null childs list counts as 0, so the label reads 0 rather than staying blank.
        holder.count.text = (model.childs?.size ?: 0).toString()
        // Glide is called only when a cover path exists. The path is turned into a file uri, and
        // the request options come from this adapter's getRequestOptions.
        model.topImagePath?.let {
            Glide.with(activity).load(FileUtils.toFileUri(it)).apply(getRequestOptions()).into(holder.cover)
        }
        // The listener is replaced on every bind, so a recycled row always clicks through with the
        // model now at its position.
        holder.itemView.setOnClickListener(AlbumModelClickListener(this, model))
    }

    override fun getItemCount(): Int = models.size

    class FolderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val cover: ImageView = itemView.findViewById(R.id.iv_image)
        val name: TextView = itemView.findViewById(R.id.tv_album_name)
        val count: TextView = itemView.findViewById(R.id.tv_images_count)
    }
}
