/*
 * Adapts ImageGridAdapter's onAddClicked to View.OnClickListener by holding the adapter it calls.
 */
package app.moments.adapter

import android.view.View

/**
 * Any click, whatever the view, is forwarded to the adapter's add-click dispatch.
 */
class AddImageClickListener(private val owner: ImageGridAdapter) : View.OnClickListener {

    override fun onClick(view: View) {
        owner.onAddClicked()
    }
}
