/*
 * Item decoration that puts the same configurable spacing around each RecyclerView item. It
 * removes the left spacing of the first adapter item and the right spacing of the last.
 */
package app.input

import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View

class SpacingItemDecoration : RecyclerView.ItemDecoration() {

    var left = 0
    var top = 0
    var right = 0
    var bottom = 0

    /**
     * All four sides default to 0. New values affect only offsets computed after this call.
     */
    fun setSpacing(left: Int, top: Int, right: Int, bottom: Int) {
        this.left = left
        this.top = top
        this.right = right
        this.bottom = bottom
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.left = this.left
        outRect.right = this.right
        outRect.bottom = this.bottom
        outRect.top = this.top
        // When the adapter is null, every item keeps all four spacing values.
        val adapter = parent.adapter
        // 首项去掉左间距，末项去掉右间距
        adapter?.run {
            val count = itemCount
            val p = parent.getChildAdapterPosition(view)
            // For example, with 5 items and left and right set to 8, position 0 gets left 0,
            // position 4 gets right 0, and positions 1 to 3 keep 8 on both sides.
            if (p == 0) {
                outRect.left = 0
            } else if (p == count - 1) {
                outRect.right = 0
            }
        }
    }
}
