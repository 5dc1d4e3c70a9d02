/*
 * Lays out a list of image strings as a non-scrolling grid inside this frame. It picks one, two or
 * three columns from the image count and sizes the cells to fit a given width. Each showImages
 * call replaces the previous grid with a new RecyclerView, spacing decoration and ImageAdapter,
 * and the adapter gets a click action built from this view. The stored item click listener can be
 * read from outside through itemClickListenerOf.
 */
package me.zennerel.simple.moments.widget

import android.content.Context
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.FrameLayout
import app.moments.ui.ImageAdapter
import app.moments.ui2.GridImageClickAction
import app.moments.ui2.GridSpacingDecoration
import app.web.bridge.ImageOptionsProvider
import me.zennerel.simple.R

class MomentsGridImageView(context: Context, attrs: AttributeSet) : FrameLayout(
        context, attrs), ImageOptionsProvider {
    /**
     * Pixel gap between cells, read once from a dimension resource. It is used for every side of
     * the decoration and for the cell size math.
     */
    private var spacing: Int = 0
    private var itemClickListener: OnItemClickListener? = null

    init {
        spacing = context.resources.getDimensionPixelSize(R.dimen.moment_image_item_offset)
    }

    fun setOnItemClickListener(l: OnItemClickListener?) {
        this.itemClickListener = l
    }

    fun showImages(imageList: List<String>?, singleMaxLength: Int) {
        // A null list leaves whatever grid is already shown in place.
        if (imageList == null) {
            return
        }
        // Clears the previous grid so that repeated calls do not stack RecyclerViews.
        removeAllViews()
        val layoutManager: GridLayoutManager
        val imageSize: Int
        // the grid itself never scrolls, in either direction
        when {
            // With singleMaxLength 300 and spacing 10: one image gets 300 in one column, and two
            // or four images get (300-20)/2 = 140 in two columns. Three, or five and more, get
            // (300-40)/3 = 86 in three columns. An empty list also falls to the three-column case.
            imageList.size == 1 -> {
                imageSize = singleMaxLength
                layoutManager = object : GridLayoutManager(context, 1) {
                    override fun canScrollHorizontally(): Boolean {
                        return false
                    }

                    override fun canScrollVertically(): Boolean {
                        return false
                    }
                }
            }
            imageList.size == 2 || imageList.size == 4 -> {
                imageSize = (singleMaxLength - 2 * spacing) / 2
                layoutManager = object : GridLayoutManager(context, 2) {
                    override fun canScrollHorizontally(): Boolean {
                        return false
                    }

                    override fun canScrollVertically(): Boolean {
                        return false
                    }
                }
            }
            else -> {
                imageSize = (singleMaxLength - 4 * spacing) / 3
                layoutManager = object : GridLayoutManager(context, 3) {
                    override fun canScrollHorizontally(): Boolean {
                        return false
                    }

                    override fun canScrollVertically(): Boolean {
                        return false
                    }
                }
            }
        }
        val recyclerView = RecyclerView(context)
        recyclerView.apply {
            val decoration = GridSpacingDecoration()
            decoration.setSpacing(spacing, spacing, spacing, spacing)
            decoration.disableEdges()
            recyclerView.addItemDecoration(decoration)
            recyclerView.layoutManager = layoutManager
        }

        // The grid is exactly singleMaxLength wide and as tall as its rows.
        addView(recyclerView, ViewGroup.LayoutParams(singleMaxLength,
                ViewGroup.LayoutParams.WRAP_CONTENT))
        val imageAdapter = ImageAdapter(context, imageSize, GridImageClickAction(this))
        recyclerView.adapter = imageAdapter
        imageAdapter.addImages(imageList)
    }

    /**
     * Never intercepts, so touches always reach the grid's children.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return false
    }

    interface OnItemClickListener {

        fun onItemClick(clickedPosition: Int)
    }

    companion object {

        /**
         * Gives code outside the class read access to the private listener, which may be null.
         */
        @kotlin.jvm.JvmStatic
        fun itemClickListenerOf(view: MomentsGridImageView): OnItemClickListener? {
            return view.itemClickListener
        }
    }

}
