/*
 * RecyclerView item decoration that spaces the cells of grid and staggered-grid layouts.
 * getItemOffsets reads the span count and the item's adapter position, then picks each side's
 * spacing. While edges are on, it zeroes every side that touches the outer border. applyInsets
 * writes the result into outRect and swaps the axes for horizontal layouts. setSpacing and
 * disableEdges only change stored fields, which are read on the next offset pass.
 */
package app.moments.ui2

import android.graphics.Rect
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.StaggeredGridLayoutManager
import android.view.View

class GridSpacingDecoration : RecyclerView.ItemDecoration() {
    private var left: Int = 0
    private var top: Int = 0
    private var right: Int = 0
    private var bottom: Int = 0
    /**
     * True zeroes the spacing on outer-border sides; disableEdges makes every side use its
     * configured spacing.
     */
    private var drawEdges = true

    fun setSpacing(left: Int, top: Int, right: Int, bottom: Int) {
        this.left = left
        this.top = top
        this.right = right
        this.bottom = bottom
    }

    fun isFirstColumn(size: Int, groupCount: Int, position: Int): Boolean {
        // With 3 columns, position 4 gives 4 % 3 = 1, so it is not in the first column.
        return position % groupCount == 0
    }

    fun isLastColumn(size: Int, groupCount: Int, position: Int): Boolean {
        // With 3 columns, positions 2, 5 and 8 give a zero remainder and count as last in their
        // row.
        return (position + 1) % groupCount == 0
    }

    fun isFirstRow(size: Int, groupCount: Int, position: Int): Boolean {
        // Integer division, so positions 0 through groupCount - 1 form the first row.
        return position / groupCount == 0
    }

    fun disableEdges() {
        drawEdges = false
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val spanCount: Int = getSpanCount(parent) // 列数
        // Returns without touching outRect when no adapter is attached.
        val childCount: Int = parent.adapter?.itemCount ?: return
        val position: Int = parent.getChildAdapterPosition(view)

        val top = if (drawEdges && isFirstRow(childCount, spanCount, position)) 0 else this.top
        val right = if (drawEdges && isLastColumn(childCount, spanCount, position)) 0 else this.right
        val left = if (drawEdges && isFirstColumn(childCount, spanCount, position)) 0 else this.left
        val bottom = if (drawEdges && isInLastRow(childCount, spanCount, position)) 0 else this.bottom

        val layoutManager = parent.layoutManager
        // Any other layout manager leaves outRect unchanged.
        when (layoutManager) {
            is GridLayoutManager -> {
                applyInsets(outRect, left, top, right, bottom, layoutManager.orientation == GridLayoutManager.VERTICAL)
            }
            is StaggeredGridLayoutManager -> {
                applyInsets(outRect, left, top, right, bottom, layoutManager.orientation == StaggeredGridLayoutManager.VERTICAL)
            }
        }
    }

    fun applyInsets(outRect: Rect, left: Int, top: Int, right: Int, bottom: Int, vertical: Boolean) {
        // For horizontal layouts the row spacing goes on the left and right and the column spacing
        // goes on the top and bottom.
        if (vertical) outRect.set(left, top, right, bottom) else outRect.set(top, left, bottom, right)
    }

    fun getSpanCount(parent: RecyclerView): Int {
        val layoutManager = parent.layoutManager
        return when (layoutManager) {
            is GridLayoutManager -> layoutManager.spanCount
            is StaggeredGridLayoutManager -> layoutManager.spanCount
            else -> -1
        }
    }

    /**
     * 是否在最后一行
     *
     * @param size     元素数量
     * @param groupCount 取模数量
     * @param position 要判断的下标
     * @return 是否在最后一行
     */
    fun isInLastRow(size: Int, groupCount: Int, position: Int): Boolean {
        // With 7 items and 3 columns the remainder is 1, so only position 6 (>= 7 - 1) is in the
        // last row. With 6 items the remainder is 0 and becomes 3, so positions 3 to 5 are.
        var remainder: Int = size % groupCount
        if (remainder == 0) remainder = groupCount
        return position >= size - remainder
    }
}
