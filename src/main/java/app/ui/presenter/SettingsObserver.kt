/*
 * Passes the app text settings from MainPresenter.fetchSettings to applySettings and registers its
 * subscription with the presenter; errors are ignored, so the current reasons stay.
 */
package app.ui.presenter

import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import me.zennerel.simple.moments.model.AppTextSettings

class SettingsObserver(private val presenter: MainPresenter) : Observer<AppTextSettings> {
    override fun onSubscribe(d: Disposable) {
        presenter.addDisposable(d)
    }

    override fun onNext(settings: AppTextSettings) {
        presenter.applySettings(settings)
    }

    override fun onError(e: Throwable) {}

    override fun onComplete() {}
}
