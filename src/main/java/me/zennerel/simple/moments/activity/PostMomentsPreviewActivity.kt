/*
 * Shows selected images full-screen in a ViewPager, starting at the page given by the "position"
 * extra, with an "n / total" index label. The image paths come from the "selected_images" extra,
 * and the activity finishes at once if that list is null or empty. Outside listener classes reach
 * the private position, the list and the top-bar toggle through companion functions. The delete
 * button's listener also gets the adapter. On back, the possibly edited list is returned with
 * RESULT_OK.
 */
package me.zennerel.simple.moments.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import app.chat.im.FileUtils
import app.moments.listener.PostMomentsPreviewCloseClick
import app.moments.listener.PostMomentsPreviewEditClick
import app.moments.listener.PostMomentsPreviewRemoveClick
import app.web.bridge.WebActivity
import app.web.bridge.getDiskCacheOptions
import com.bumptech.glide.Glide
import kotlinx.android.synthetic.main.install_post_moments_preview.*
import me.zennerel.simple.R

class PostMomentsPreviewActivity : WebActivity(), ViewPager.OnPageChangeListener {

  /**
   * Gives listener classes in another package access to private state without making it public.
   */
  companion object {
    fun getCurrentPosition(a: PostMomentsPreviewActivity): Int = a.currentPosition
    fun getSelectedList(a: PostMomentsPreviewActivity): ArrayList<String> = a.selectedList
    fun toggleTopbarFor(a: PostMomentsPreviewActivity) = a.toggleTopbar()
  }

  private var currentPosition: Int = 0
  private val selectedList = arrayListOf<String>()
  /**
   * Starts true so the toggle called in onCreate shows the top bar on first display.
   */
  private var topbarHidden = true

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.install_post_moments_preview)
    toggleTopbar()
    initPager()
  }

  private fun toggleTopbar() {
    if (topbarHidden) {
      topbarHidden = false
      fl_topbar.visibility = View.VISIBLE
      // Translucent status is only added on KitKat and later, and hiding the bar does not clear
      // it.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
      }
    } else {
      topbarHidden = true
      fl_topbar.visibility = View.GONE
    }
    // The fullscreen flag is set on every toggle, whichever branch ran.
    window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        WindowManager.LayoutParams.FLAG_FULLSCREEN)
  }

  @SuppressLint("SetTextI18n")
  private fun initPager() {
    val arrayListExtra = intent.getStringArrayListExtra("selected_images")
    // A null list counts as size 0, so it finishes just like an empty one, and the return stops
    // pager setup.
    if (arrayListExtra?.size ?: 0 == 0) {
      finish()
      return
    }
    selectedList.addAll(arrayListExtra)
    currentPosition = intent.getIntExtra("position", 0)
    PreviewPagerAdapter().let { adapter ->
      viewpager_preview.apply {
        this.adapter = adapter
        // Up to three pages on each side of the current one stay instantiated.
        offscreenPageLimit = 3
        currentItem = currentPosition
        addOnPageChangeListener(this@PostMomentsPreviewActivity)
      }
      iv_back.setOnClickListener(PostMomentsPreviewCloseClick(this))
      iv_delete.setOnClickListener(PostMomentsPreviewRemoveClick(this, adapter))
    }
    updateIndexText()
  }

  @SuppressLint("SetTextI18n")
  fun updateIndexText() {
    // The displayed index is clamped to the list size. With currentPosition 4 and four images
    // left, size becomes 5, is cut to 4, and the label reads "4 / 4".
    var size = currentPosition + 1
    if (size > selectedList.size) size = selectedList.size
    tv_index.text = "$size / ${selectedList.size}"
  }

  override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
  }

  // Keeps the index label in step with the page now shown
  @SuppressLint("SetTextI18n")
  override fun onPageSelected(position: Int) {
    currentPosition = position
    updateIndexText()
  }

  override fun onPageScrollStateChanged(state: Int) {
  }

  override fun onBackPressed() {
    val intent = Intent()
    // Only the back key sets a result here, and it returns the current, possibly shortened, list.
    intent.putStringArrayListExtra("selected_images", selectedList)
    setResult(RESULT_OK, intent)
    finish()
  }

  inner class PreviewPagerAdapter : PagerAdapter() {
    val activity get() = this@PostMomentsPreviewActivity

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
      // instantiateItem returns the page view itself, so the view is its own key.
      return view === `object`
    }

    override fun getCount(): Int = selectedList.size

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
      val view = layoutInflater.inflate(R.layout.install_image, container,
          false)
      val ivPhoto = view.findViewById<ImageView>(R.id.iv_photo)
      ivPhoto.setBackgroundColor(Color.BLACK)
      ivPhoto.setOnClickListener(PostMomentsPreviewEditClick(this))
      val url = selectedList[position]
      // Each stored path is turned into a file Uri and loaded by Glide with the shared disk-cache
      // options.
      val uri = FileUtils.toFileUri(url)
      Glide.with(this@PostMomentsPreviewActivity).load(uri)
          .apply(getDiskCacheOptions())
          .into(ivPhoto)
      container.addView(view, 0)
      return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
      container.removeView(`object` as View)
    }

    /**
     * POSITION_NONE makes every page count as changed, so notifyDataSetChanged rebuilds all pages
     * and positions stay correct after a removal.
     */
    override fun getItemPosition(`object`: Any): Int = PagerAdapter.POSITION_NONE
  }

}
