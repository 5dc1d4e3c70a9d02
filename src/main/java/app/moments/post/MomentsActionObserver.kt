/*
 * Observes moments action results for a presenter, but only registers each subscription in the
 * presenter's disposables; values, errors and completion are ignored.
 */
package app.moments.post

import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import me.zennerel.simple.moments.model.MomentsActionModel

class MomentsActionObserver(private val presenter: MomentsPresenter) : Observer<MomentsActionModel> {

    override fun onSubscribe(d: Disposable) {
        presenter.disposables.add(d)
    }

    override fun onNext(model: MomentsActionModel) {
    }

    override fun onError(e: Throwable) {
    }

    override fun onComplete() {

    }
}
