package app.ui.presenter

import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import me.zennerel.simple.userinfo.model.PWUserModel

/**
 * A received user goes straight to exitApp; errors go to the presenter's toastError with
 * the message and an ExpiredLoginHandler.
 */
class LoginObserver(val helper: LaunchPresenter) : Observer<PWUserModel> {
    override fun onComplete() {
    }

    override fun onSubscribe(d: Disposable) {
        // Registered with the presenter so the subscription is disposed together with it.
        helper.addDisposable(d)
    }

    override fun onNext(t: PWUserModel) {
        helper.exitApp()
    }

    override fun onError(e: Throwable) = helper.toastError(helper.view, e,
            "登录信息已失效，请重新登录", ExpiredLoginHandler(this))
}
