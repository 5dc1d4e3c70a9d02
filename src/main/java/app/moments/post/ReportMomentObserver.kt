/*
 * Applies the result of a report or like action on a moment. Each emitted MomentsActionModel
 * updates the like-count view and the held Moment's likersTotal, and sets attitude to 2 with the
 * unliked style on the icon and count. It then either reloads moments or drops the moment at
 * position. A success message appears only when reportMode is true. Errors are toasted through the
 * presenter's view, and completion does nothing.
 */
package app.moments.post

import android.widget.ImageView
import android.widget.TextView
import me.zennerel.simple.moments.model.Moment
import me.zennerel.simple.moments.model.MomentsActionModel
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class ReportMomentObserver(private val presenter: MomentsPresenter,
                           private val likeCountView: TextView,
                           private val moment: Moment,
                           private val reportMode: Boolean,
                           private val attitudeIcon: ImageView,
                           private val position: Int) : Observer<MomentsActionModel> {
    override fun onSubscribe(d: Disposable) {
        presenter.disposables.add(d)
    }

    override fun onNext(t: MomentsActionModel) {
        val likersTotal = t.likersTotal
        presenter.setLikeCount(likeCountView, likersTotal)
        // Keeps the model in step with the count the view now shows.
        moment.likersTotal = likersTotal
        if (reportMode) {
            presenter.view?.showMessage("举报成功，我们会尽快处理")
        }
        moment.attitude = 2
        presenter.setUnlikedStyle(attitudeIcon, likeCountView)
        // Source type 4 reloads the moments instead of removing a single one.
        if (presenter.getSourceType() == 4) {
            presenter.reloadMoments()
        } else {
            presenter.onMomentRemoved(position)
        }
    }

    override fun onError(e: Throwable) {
        presenter.toastError(presenter.view, e, "操作失败")
    }

    override fun onComplete() {}
}
