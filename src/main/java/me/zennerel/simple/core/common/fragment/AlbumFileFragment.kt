/*
 * Shows one folder's images in a four-column grid and tracks which of them the user picks, up to
 * the max_select argument. The ImageAdapter starts from the host AlbumCompatActivity's selected
 * photos and reports changes through onSelectedCountChanged, which drives the confirm button and
 * the count label. A selection reaches the activity through setSelectedPhotos, coming from the
 * confirm button, from tapping an image, or from the preview screen started with request code 1.
 * The host swaps the folder's contents with setImages.
 */
package me.zennerel.simple.core.common.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.GridLayoutManager
import android.text.Spanned
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import kotlinx.android.synthetic.main.activity_album_folder.*
import me.zennerel.simple.R
import me.zennerel.simple.core.base.BaseFragment
import me.zennerel.simple.core.common.activity.AlbumCompatActivity
import me.zennerel.simple.core.common.activity.AlbumPreviewActivity
import app.album.picker.ImageAdapter
import app.moments.ui2.GridSpacingDecoration

class AlbumFileFragment : BaseFragment(), ImageAdapter.OnImageSelectedListener {

    /**
     * Shared with the adapter by reference, so setImages only has to refill this list and notify.
     */
    private val imageList = arrayListOf<String>()
    internal var adapter: ImageAdapter? = null
    private var maxSelect = 0

    fun getImageList(): ArrayList<String> {
        return imageList
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.activity_album_folder, container, false)
    }

    override fun onSelectedCountChanged(count: Int) {
        if (count > 0) {
            updateSelectedCount(count)
        } else {
            btn_confirm.isEnabled = false
            tv_selected_count.visibility = View.GONE
        }
    }

    private fun updateSelectedCount(count: Int) {
        // Every character but the last is colored; for a count of 3 and a limit of 9 the text is
        // "3/9" and "3/" is colored.
        val ss = SpannableString("$count/$maxSelect")
        context?.let {
            val color = ContextCompat.getColor(it, R.color.colorBlue)
            ss.setSpan(ForegroundColorSpan(color), 0, ss.length - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        btn_confirm.isEnabled = true
        tv_selected_count.visibility = View.VISIBLE
        tv_selected_count.text = ss
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val activity = this.activity as AlbumCompatActivity
        // Defaults to single selection when no arguments were set.
        maxSelect = arguments?.getInt("max_select") ?: 1
        v_recycler_folder.setHasFixedSize(true)
        val gridLayoutManager = GridLayoutManager(activity, 4)
        val gridSpacingDecoration = GridSpacingDecoration()
        v_recycler_folder.addItemDecoration(gridSpacingDecoration)
        v_recycler_folder.layoutManager = gridLayoutManager
        adapter = ImageAdapter(activity, imageList, activity.getSelectedPhotos(), maxSelect)
        adapter?.setonImageSelectedListener(this)
        v_recycler_folder.adapter = adapter
        // In single-select mode the action bar with the confirm button is hidden.
        if (maxSelect == 1) {
            fl_actionbar.visibility = View.GONE
        } else {
            btn_confirm.setOnClickListener {
                adapter?.selectedPhotos?.let {
                    (this.activity as? AlbumCompatActivity)?.setSelectedPhotos(it)
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == 1 && data != null) {
            // A tag_send flag from the preview means the chosen images are sent on now; otherwise
            // they replace the grid's selection.
            val selected = data.getStringArrayListExtra("selected_images") ?: return
            val send = data.getBooleanExtra("tag_send", false)
            val activity = activity as AlbumCompatActivity
            if (send) {
                activity.setSelectedPhotos(selected)
            } else {
                addSelectedImages(selected)
            }
        }
    }

    fun setImages(data: List<String>) {
        this.imageList.clear()
        this.imageList.addAll(data)
        this.adapter?.notifyDataSetChanged()
        onSelectedCountChanged(this.adapter?.selectedPhotos?.size ?: 0)
    }

    override fun onImageClicked(path: String) {
        val activity = this.activity
        if (activity is AlbumCompatActivity) {
            activity.setSelectedPhotos(arrayListOf(path))
        }
    }

    override fun onPositionClicked(position: Int) {
        val screenList = arrayListOf<String>()
        // Sends at most 49 images to the preview, up to 24 on each side of the tapped one and
        // clipped to the list ends; for position 30 of 100 it sends items 6 to 54, and the tapped
        // image sits at offset 24. Because indexOf returns the first match, a repeated path
        // earlier in the window moves the offset to that earlier copy.
        val start = maxOf(position - 24, 0)
        val end = minOf(position + 24, imageList.size - 1)
        for (i in start..end) {
            screenList.add(imageList[i])
        }
        val offset = screenList.indexOf(imageList[position])
        val newPosition = if (offset == -1) 0 else offset
        val intent1 = Intent(activity, AlbumPreviewActivity::class.java)
        intent1.putExtra("position", newPosition)
        intent1.putExtra("max_select_num", maxSelect)
        intent1.putExtra("selected_images", adapter?.selectedPhotos)
        intent1.putExtra("preview_images", screenList)
        startActivityForResult(intent1, 1)
    }

    fun addSelectedImages(list: ArrayList<String>) {
        // An empty list leaves the current selection and count untouched.
        if (list.size > 0) {
            adapter?.replaceSelectedPhotos(list)
            adapter?.selectedPhotos?.apply {
                updateSelectedCount(size)
                adapter?.notifyDataSetChanged()
            }
        }
    }

    companion object {

        /**
         * The limit travels in the arguments bundle, so it survives the fragment being recreated.
         */
        fun newInstance(maxSelect: Int): AlbumFileFragment {
            val bundle = Bundle().apply {
                putInt("max_select", maxSelect)
            }
            return AlbumFileFragment().also {
                it.arguments = bundle
            }
        }
    }

}
