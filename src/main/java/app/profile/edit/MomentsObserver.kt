/*
 * Carries one user-moments request for MomentsUserPresenter. Its subscription joins
 * presenter.disposables, data goes to handleModel, and both the error and completion paths reset
 * refreshing.
 */
package app.profile.edit

import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import me.zennerel.simple.moments.model.MomentsModel

class MomentsObserver(private val presenter: MomentsUserPresenter, private val refresh: Boolean) : Observer<MomentsModel> {

    override fun onSubscribe(disposable: Disposable) {
        this.presenter.disposables.add(disposable)
    }

    override fun onNext(data: MomentsModel) {
        this.presenter.handleModel(this.refresh, data)
    }

    override fun onError(throwable: Throwable) {
        this.presenter.getFragment().hideRefreshing()
        // A failed refresh empties the list, while a failed later page keeps what is loaded; both
        // paths stop further load-more.
        if (this.refresh) {
            this.presenter.adapter.clear()
        }
        this.presenter.adapter.setLoadMoreEnabled(false)
        this.presenter.adapter.notifyDataSetChanged()
        this.presenter.getFragment().showEmptyTips()
        this.presenter.refreshing = false
    }

    override fun onComplete() {
        this.presenter.refreshing = false
    }
}
