/*
 * Handles one page of likers for the like list. It updates the presenter's paging offset and then
 * fills the list or shows the empty view.
 */
package app.moments.post

import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import me.zennerel.simple.moments.model.MomentsLikersModel

class LikersObserver(private val presenter: LikeListPresenter, private val refresh: Boolean) : Observer<MomentsLikersModel> {
    override fun onSubscribe(d: Disposable) {
        presenter.addDisposable(d)
    }

    override fun onNext(model: MomentsLikersModel) {
        presenter.view?.stopRefreshing()
        if (refresh) {
            // A refresh drops the old rows so that the new page replaces them instead of being
            // appended.
            presenter.likeAdapter?.clear()
        }
        // The offset is taken from the page's end even when the page has no users.
        presenter.offset = model.end
        // A null or empty user list shows the empty view even when this was not a refresh.
        if (model.users != null && model.users!!.size > 0) {
            presenter.view?.hideEmptyView()
            presenter.showLikes(model.users, model.hasMore)
        } else {
            presenter.view?.showEmptyView()
        }

    }

    override fun onError(e: Throwable) {
        presenter.view?.stopRefreshing()
        // After a failed refresh the empty view is shown; a failed load of a later page keeps the
        // rows already shown.
        if (refresh) {
            presenter.view?.showEmptyView()
        }
        presenter.toastError(presenter.view, e, "网络请求失败")
    }

    override fun onComplete() {

    }
}
