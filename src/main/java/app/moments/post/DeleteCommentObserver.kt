/*
 * Handles the reply to a comment delete. The loading indicator stays up until the reply arrives.
 * On success the comment at the given position is removed. If no comments are left, the whole
 * comment section is refreshed.
 */
package app.moments.post

import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import org.json.JSONObject

class DeleteCommentObserver(private val presenter: MomentsDetailPresenter, private val position: Int) : Observer<JSONObject> {

    override fun onSubscribe(d: Disposable) {
        presenter.activity.showLoading(false)
        presenter.disposables.add(d)
    }

    override fun onNext(jsonObject: JSONObject) {
        presenter.view?.hideLoading()
        presenter.view?.showMessage("删除成功")
        presenter.refreshAfterDelete()
        presenter.adapter.commentsAdapter?.removeComment(position)
        val size = presenter.adapter.commentsAdapter?.commentList?.size ?: 0
        if (size == 0) {
            presenter.adapter.refreshComments()
        }
    }

    /**
     * An error leaves the list untouched, so the comment stays visible.
     */
    override fun onError(e: Throwable) {
        presenter.toastError(presenter.view, e, "删除失败")
        presenter.view?.hideLoading()
    }

    override fun onComplete() {}
}
