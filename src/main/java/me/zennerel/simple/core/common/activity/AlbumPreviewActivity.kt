/*
 * Shows a full-screen, swipeable preview of image files passed in the launching intent and lets
 * the user change which of them are selected. setupPreview reads the extras, copies the incoming
 * selection into selectedImages, wires the pager and click listeners, and syncs the select
 * indicator with the starting page. onPageSelected keeps currentPosition and the indicator in step
 * with swipes, and goBack returns the selection to the caller with RESULT_OK. The companion
 * accessors give code outside the class read access to the private state.
 */
package me.zennerel.simple.core.common.activity

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import com.bumptech.glide.Glide
import kotlinx.android.synthetic.main.layout_album_preview_activity.*
import me.zennerel.simple.R
import app.web.bridge.WebActivity
import app.chat.im.AppUtils
import app.chat.im.FileUtils
import app.web.bridge.getDiskCacheOptions
import h.a.a.b.album.PreviewToolbarToggleListener
import h.a.a.b.album.PreviewDoneClickListener
import h.a.a.b.album.PreviewSelectClickListener

class AlbumPreviewActivity : WebActivity(), ViewPager.OnPageChangeListener {

    companion object {

        /**
         * Returns the live list rather than a copy, so changes made through it are what goBack
         * sends back.
         */
        fun getSelectedImages(activity: AlbumPreviewActivity): ArrayList<String> {
            return activity.selectedImages
        }

        fun getPreviewImages(activity: AlbumPreviewActivity): ArrayList<String>? {
            return activity.previewImages
        }

        fun toggleToolbarOf(activity: AlbumPreviewActivity) {
            activity.toggleBars()
        }

        fun getCurrentPosition(activity: AlbumPreviewActivity): Int {
            return activity.currentPosition
        }

        fun getMaxSelectNum(activity: AlbumPreviewActivity): Int {
            return activity.maxSelectNum
        }
    }

    /**
     * Null until setupPreview reads the preview_images extra.
     */
    private var previewImages: ArrayList<String>? = null
    private var currentPosition: Int = 0
    private var maxSelectNum: Int = 0
    private var screenHeight: Int = 0
    private var screenWidth: Int = 0
    /**
     * Seeded from the selected_images extra and returned to the caller by goBack.
     */
    private var selectedImages = ArrayList<String>()
    /**
     * Starts true so the toggleBars call at the end of setupPreview shows the bars.
     */
    private var toolbarVisible = true

    fun setupPreview() {
        previewImages = intent.getStringArrayListExtra("preview_images")
        // A missing or empty list closes the activity, and the else branch keeps the rest of setup
        // from running against it.
        if (previewImages == null || previewImages?.size == 0) {
            finish()
        } else {
            screenWidth = AppUtils.getStatusBarHeight(this)
            screenHeight = AppUtils.getNavigationBarHeight(this)
            val selectedImages = intent.getStringArrayListExtra("selected_images")
            // Both position and max_select_num default to 0 when the extra is absent.
            currentPosition = intent.getIntExtra("position", 0)
            maxSelectNum = intent.getIntExtra("max_select_num", 0)
            if (selectedImages != null) {
                this@AlbumPreviewActivity.selectedImages.addAll(selectedImages)
            }
            val previewPagerAdapter = PreviewPagerAdapter()
            viewpager_preview.adapter = previewPagerAdapter
            // Setting currentItem before the listener is added sends it no callback, so
            // onPageSelected is called directly to set the indicator for the starting page.
            viewpager_preview.currentItem = currentPosition
            viewpager_preview.addOnPageChangeListener(this)
            onPageSelected(currentPosition)
            iv_select_state.setOnClickListener(PreviewSelectClickListener(this@AlbumPreviewActivity))
            tv_confirm.setOnClickListener(PreviewDoneClickListener(this@AlbumPreviewActivity))
            // Shows how many images arrived already selected.
            tv_selected_count.text = this@AlbumPreviewActivity.selectedImages.size.toString()
            toggleBars()
        }
    }

    fun toggleBars() {
        // Each call flips toolbarVisible and applies the opposite visibility: with the flag true
        // both bars become visible and the flag turns false, and the next call hides them again.
        if (toolbarVisible) {
            toolbarVisible = false
            toolbar.visibility = View.VISIBLE
            bottomBar.visibility = View.VISIBLE
            // Translucent status is added only on KitKat and later and is not cleared when the
            // bars are hidden.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            }
        } else {
            toolbarVisible = true
            toolbar.visibility = View.GONE
            bottomBar.visibility = View.GONE
        }
        // Fullscreen is set on every call, in both branches.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
    }

    override fun onBackPressed() {
        super.onBackPressed()
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_album_preview_activity)
        // Hides the action bar title when an action bar exists.
        val supportActionBar = supportActionBar
        if (supportActionBar != null) {
            supportActionBar.setDisplayShowTitleEnabled(false)
        }
        setupPreview()
    }

    override fun onPageScrollStateChanged(state: Int) {}

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    override fun onPageSelected(position: Int) {
        // Ignores positions past the end of the list, and every position when the list is null,
        // since its size is then taken as 0.
        if ((previewImages?.size ?: 0) <= position) {
            return
        }
        currentPosition = position
        // Returns early on a null entry; the indicator is selected when the path is in
        // selectedImages, compared by string equality.
        val isSelected = selectedImages.contains(previewImages?.get(currentPosition) ?: return)
        iv_select_state.isSelected = isSelected
    }

    override fun goBack() {
        val intent = Intent()
        // Hands back the current selection with tag_send set to false, then lets WebActivity
        // complete the back navigation.
        intent.putStringArrayListExtra("selected_images", selectedImages)
        intent.putExtra("tag_send", false)
        setResult(Activity.RESULT_OK, intent)
        super.goBack()
    }

    inner class PreviewPagerAdapter : PagerAdapter() {

        /**
         * Each page loads its image from the file path as a file URI with the shared disk cache
         * options; the view is added to the container only when a path exists, but is returned in
         * either case.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val rootView = layoutInflater.inflate(R.layout.layout_album_preview_item, container, false)
            val photoView = rootView.findViewById<ImageView>(R.id.photo_view)
            photoView.setOnClickListener(PreviewToolbarToggleListener(this@AlbumPreviewActivity))
            val preview = getPreviewImages(this@AlbumPreviewActivity)
            preview?.get(position)?.let {
                Glide.with(this@AlbumPreviewActivity).load(FileUtils.toFileUri(it))
                    .apply(this@AlbumPreviewActivity.getDiskCacheOptions()).into(photoView)
                container.addView(rootView, 0)
            }
            return rootView
        }

        override fun getCount(): Int {
            // Reads the list through the companion accessor; a null list gives 0 pages.
            return getPreviewImages(this@AlbumPreviewActivity)?.size ?: 0
        }

        override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
            // Removes the view that instantiateItem returned for that page.
            container.removeView(item as View)
        }

        override fun getItemPosition(item: Any): Int {
            // POSITION_NONE makes every page be rebuilt whenever notifyDataSetChanged is called.
            return PagerAdapter.POSITION_NONE
        }

        override fun isViewFromObject(view: View, any: Any): Boolean {
            // Each page object is its root view, so an identity check links a view to its page.
            return view === any
        }
    }


}
