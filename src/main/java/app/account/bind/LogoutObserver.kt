/*
 * Finishes logout for the settings screen. On subscribe it shows the loading view and adds the
 * disposable to the presenter's composite. Success and failure end the same way: loading is
 * hidden, the app logs out and restarts, and the screen finishes. A failed server call therefore
 * still logs out locally.
 */
package app.account.bind

import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import me.zennerel.simple.SimpleApp
import org.json.JSONObject

internal class LogoutObserver(
    private val presenter: SettingPresenter,
    private val app: SimpleApp
) : Observer<JSONObject> {

    override fun onSubscribe(d: Disposable) {
        val view = presenter.view
        if (view != null) {
            view.showLoading(false)
        }
        presenter.getDisposables().add(d)
    }

    override fun onNext(response: JSONObject) {
        val view = presenter.view
        if (view != null) {
            view.hideLoading()
        }
        app.logoutAndRestart()
        presenter.view?.finish()
    }

    override fun onComplete() {
        //Not used
    }

    override fun onError(e: Throwable) {
        val view = presenter.view
        if (view != null) {
            view.hideLoading()
        }
        app.logoutAndRestart()
        presenter.view?.finish()
    }
}
