/*
 * On each tap, passes the tag at the captured position to the adapter's block callback.
 */
package app.moments.adapter

import android.view.View

class TagClickListener(private val adapter: TagsAdapter, private val position: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        adapter.block(adapter.tagsList[position])
    }
}
