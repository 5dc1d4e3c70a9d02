/*
 * Passes loaded topic pages to TopicPresenter. On failure it stops refreshing and shows the
 * network error only when a refresh leaves the list empty.
 */
package app.moments.post

import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import me.zennerel.simple.moments.model.MomentsModel

class TopicPageObserver(private val presenter: TopicPresenter, private val refresh: Boolean) : Observer<MomentsModel> {
    override fun onSubscribe(d: Disposable) {
        presenter.compositeDisposable.add(d)
    }

    override fun onNext(moment: MomentsModel) {
        presenter.onMomentsLoaded(refresh, moment)
    }

    override fun onError(e: Throwable) {
        presenter.activity.stopRefreshing()
        if (refresh && presenter.adapter.getItemCount() == 0) {
            presenter.activity.showNetworkError()
        }
    }

    override fun onComplete() {

    }
}
