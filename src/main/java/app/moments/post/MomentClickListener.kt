/*
 * Opens the like list of the bound moment when the view is clicked.
 */
package app.moments.post

import android.view.View
import me.zennerel.simple.moments.model.Moment

class MomentClickListener(private val presenter: MomentsPresenter, private val moment: Moment) : View.OnClickListener {
    override fun onClick(v: View) {
        presenter.openLikeList(moment)
    }
}
