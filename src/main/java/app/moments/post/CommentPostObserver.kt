/*
 * Follows the comment post request: on success it clears loading, confirms, switches input back to
 * text mode and appends the returned comment to the adapter; on failure it reports the error and
 * clears loading.
 */
package app.moments.post

import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import me.zennerel.simple.moments.model.Comment

class CommentPostObserver(val owner: MomentsDetailPresenter) : Observer<Comment> {
    override fun onSubscribe(d: Disposable) {
        owner.disposables.add(d)
    }

    override fun onNext(comment: Comment) {
        owner.view?.hideLoading()
        owner.view?.showMessage("评论成功")
        owner.activity.resetToTextMode()
        owner.adapter.addComment(comment)
    }

    override fun onError(e: Throwable) {
        // A null view shows no toast.
        owner.toastError(owner.view, e, "评论失败")
        owner.view?.hideLoading()
    }

    override fun onComplete() {
    }
}
