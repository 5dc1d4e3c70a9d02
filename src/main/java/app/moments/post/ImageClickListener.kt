/*
 * Forwards a tap on one image of a moment's grid to the presenter's image pager, passing the
 * moment's whole image list and the tapped index.
 */
package app.moments.post

import me.zennerel.simple.moments.model.Moment
import me.zennerel.simple.moments.widget.MomentsGridImageView

class ImageClickListener(private val presenter: MomentsPresenter, private val moment: Moment, private val position: Int) : MomentsGridImageView.OnItemClickListener {
    override fun onItemClick(index: Int) {
        presenter.openImagePager(moment.images, index)
    }
}
