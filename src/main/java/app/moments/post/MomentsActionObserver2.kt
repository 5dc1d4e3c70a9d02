/*
 * Adds its subscription to the presenter's disposables, so the subscription is disposed along with
 * the others. No emitted value, completion or error changes any state here.
 */
package app.moments.post

import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import me.zennerel.simple.moments.model.MomentsActionModel

class MomentsActionObserver2(private val presenter: MomentsPresenter) : Observer<MomentsActionModel> {

    override fun onSubscribe(d: Disposable) {
        presenter.disposables.add(d)
    }

    override fun onNext(actionModel: MomentsActionModel) {

    }

    override fun onComplete() {
    }

    override fun onError(e: Throwable) {

    }

}
