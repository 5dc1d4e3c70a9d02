/*
 * Drives the UI around a moment deletion request for MomentsPresenter. Subscribing shows a
 * non-cancelable loading indicator that onError or onComplete hides again. Emitted JSON is
 * ignored, so only completion counts as success, after which the screen finishes or drops the
 * moment at position.
 */
package app.moments.post

import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import org.json.JSONObject

@Suppress("unused")
class DeleteMomentObserver(private val presenter: MomentsPresenter,
                           private val finishOnSuccess: Boolean,
                           private val position: Int) : Observer<JSONObject> {

    override fun onError(e: Throwable) {
        presenter.activity.hideLoading()
        presenter.toastError(presenter.activity, e, "删除失败")
    }

    override fun onSubscribe(d: Disposable) {
        presenter.activity.showLoading(isCancelable = false)
        // Tracked in the presenter's disposables alongside its other subscriptions.
        presenter.disposables.add(d)
    }

    override fun onNext(t: JSONObject) {}

    override fun onComplete() {
        presenter.activity.hideLoading()
        presenter.activity.showMessage("删除成功")
        // Either finish, or reset and remove only this position's moment.
        if (finishOnSuccess) {
            presenter.finishAfterDelete()
        } else {
            presenter.resetAll()
            presenter.onMomentRemoved(position)
        }
    }
}
