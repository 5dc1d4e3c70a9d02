package app.moments.post

import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import org.json.JSONObject

@Suppress("unused")
class DeleteMomentObserver(private val fragment: MomentsPresenter,
                           private val finishOnSuccess: Boolean,
                           private val position: Int) : Observer<JSONObject> {

    override fun onError(e: Throwable) {
        fragment.activity.hideLoading()
        fragment.toastError(fragment.activity, e, "删除失败")
    }

    /**
     * The loading dialog cannot be cancelled, so every path must hide it; the subscription joins
     * the presenter's disposables.
     */
    override fun onSubscribe(d: Disposable) {
        fragment.activity.showLoading(isCancelable = false)
        fragment.disposables.add(d)
    }

    override fun onNext(t: JSONObject) {}

    /**
     * Success is signalled only by completion, and the onNext payload is ignored.
     */
    override fun onComplete() {
        fragment.activity.hideLoading()
        fragment.activity.showMessage("删除成功")
        // Either detach, or reset and re-notify only this position.
        if (finishOnSuccess) {
            fragment.onDetached()
        } else {
            fragment.resetAll()
            fragment.onPositionChanged(position)
        }
    }
}
