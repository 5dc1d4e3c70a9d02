/*
 * Loads the moment for the detail screen. On success it stores the moment, clears the adapter when
 * refreshing and shows the moment. It then requests the replies with the same refresh flag, so
 * comments always load after their moment. On failure it shows an error and closes the screen.
 */
package app.moments.post

import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import me.zennerel.simple.moments.model.Moment

class MomentObserver (private val presenter: MomentsDetailPresenter, private val refresh: Boolean) : Observer<Moment> {

    override fun onSubscribe(d: Disposable) {
        presenter.disposables.add(d)
    }

    override fun onNext(data: Moment) {
        presenter.showLoading = false
        presenter.moment = data
        if (refresh) {
            presenter.adapter.clearMoment()
        }
        presenter.adapter.setMoment(data)
        presenter.loadReplies(refresh)
    }

    override fun onError(e: Throwable) {
        presenter.showLoading = false
        presenter.activity.stopRefreshing()
        presenter.toastError(presenter.view, e, "获取数据失败")
        presenter.view?.finish()
    }

    override fun onComplete() {}
}
