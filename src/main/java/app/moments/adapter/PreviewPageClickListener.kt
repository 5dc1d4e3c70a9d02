/*
 * Forwards a click on a preview page to the adapter's onPageClick, passing the adapter's whole
 * image list and the page position fixed when this listener was made.
 */
package app.moments.adapter

import android.view.View

class PreviewPageClickListener(private val adapter: PreviewPagerAdapter, private val position: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        adapter.onPageClick.invoke(adapter.images, position)
    }
}
