/*
 * Adds the request's Disposable to the presenter's disposables so it is disposed along with the
 * others. The result, any error and completion are dropped.
 */
package app.moments.post

import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import me.zennerel.simple.moments.model.MomentsActionModel

/**
 * 空实现，不解析返回值
 */
class IgnoreActionObserver(private val presenter: MomentsDetailPresenter) : Observer<MomentsActionModel> {

    override fun onSubscribe(d: Disposable) {
        presenter.disposables.add(d)
    }

    override fun onNext(moment: MomentsActionModel) {}

    override fun onError(e: Throwable) {}

    override fun onComplete() {}
}
