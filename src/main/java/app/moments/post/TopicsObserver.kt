/*
 * Fills the topic suggestions adapter with the loaded topics. A failed load is ignored, so the
 * adapter keeps whatever it already held.
 */
package app.moments.post

import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import me.zennerel.simple.moments.model.MomentsTopicsModel

class TopicsObserver(private val presenter: TopicOptionPresenter) : Observer<MomentsTopicsModel> {
    override fun onSubscribe(d: Disposable) {
        presenter.compositeDisposable.add(d)
    }

    override fun onNext(model: MomentsTopicsModel) {
        presenter.topicsAdapter.setData(model.topics)
    }

    override fun onError(e: Throwable) {
    }

    override fun onComplete() {
    }
}
