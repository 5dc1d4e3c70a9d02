/*
 * Applies one feed page to MomentsFragmentPresenter. It updates the offsets for the next request
 * and hands the moments to showMoments.
 */
package app.moments.post

import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import me.zennerel.simple.moments.model.MomentsModel

class MomentsPageObserver(private val presenter: MomentsFragmentPresenter, private val refresh: Boolean) : Observer<MomentsModel> {
    override fun onSubscribe(d: Disposable) {
        presenter.compositeDisposable.add(d)
    }

    override fun onNext(model: MomentsModel) {
        // Clearing this stops setupPage from forcing another refresh.
        presenter.firstLoad = false
        presenter.fragment?.stopRefresh()
        if (refresh) {
            // The adapter is cleared before showMoments runs, so a refresh replaces the rows
            // rather than adding to them.
            presenter.adapter.clear()
        }
        presenter.nextOffset = model.next
        presenter.startOffset = model.end
        presenter.showMoments(model.moments, model.hasMore)

    }

    override fun onError(e: Throwable) {
        presenter.fragment?.stopRefresh()
        // The network error shows only for a refresh that leaves the list empty.
        if (refresh && presenter.adapter.getItemCount() == 0) {
            presenter.fragment?.showNetworkError()
        }
    }

    override fun onComplete() {

    }
}
