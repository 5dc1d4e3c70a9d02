/*
 * Opens the detail page for the bound moment and its list position when the view is clicked.
 */
package app.moments.post

import android.view.View
import me.zennerel.simple.moments.model.Moment

class MomentPositionClickListener(private val presenter: MomentsPresenter, private val moment: Moment, private val position: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        presenter.openMomentDetail(moment, position)

    }
}
