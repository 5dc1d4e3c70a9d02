/*
 * Applies the server's reply to a comment report. The like count from the reply is written to both
 * the view and the comment. A toast is shown only when showToast is set. The comment's attitude is
 * set to 2 and the icon gets the unliked style.
 */
package app.moments.post

import android.widget.ImageView
import android.widget.TextView
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import me.zennerel.simple.moments.model.Comment
import me.zennerel.simple.moments.model.MomentsActionModel

class ReportObserver(
        private val presenter: MomentsDetailPresenter,
        private val likesView: TextView,
        private val comment: Comment,
        private val showToast: Boolean,
        private val likeIcon: ImageView
) : Observer<MomentsActionModel> {

    override fun onSubscribe(d: Disposable) {
        presenter.disposables.add(d)
    }

    override fun onNext(response: MomentsActionModel) {
        presenter.setLikeCount(likesView, response.likersTotal)
        comment.likersTotal = response.likersTotal
        if (showToast) {
            presenter.view?.showMessage("举报成功，我们会尽快处理")
        }
        comment.attitude = 2
        presenter.setUnlikedStyle(likeIcon, likesView)
    }

    /**
     * On error the comment and its views are left unchanged.
     */
    override fun onError(e: Throwable) {
        presenter.toastError(presenter.view, e, "操作失败")
    }

    override fun onComplete() {}
}
