/*
 * Relays one location subscription into the posting presenter: subscribing turns location on and
 * shows the locating state, and each fix copies province and city into the presenter. A fix with
 * neither, or an error, turns location off and shows failure.
 */
package app.moments.post

import android.text.TextUtils
import com.baidu.location.BDLocation
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class LocationObserver(private val presenter: PostMomentsPresenter) :
    Observer<BDLocation> {
    override fun onError(e: Throwable) {
        presenter.locationState = 0
        presenter.view?.showLocationFailed()
    }

    override fun onSubscribe(d: Disposable) {
        // Held on the presenter so cancelLocation can dispose a pending fix.
        presenter.locationDisposable = d
        presenter.compositeDisposable.add(d)
        presenter.locationState = 1
        presenter.view?.showLocating()
    }

    override fun onNext(bdLocation: BDLocation) {
        presenter.province = bdLocation.province
        presenter.city = bdLocation.city
        if (TextUtils.isEmpty(presenter.province) && TextUtils.isEmpty(
                presenter.city
            )
        ) {
            presenter.locationState = 0
            presenter.view?.showLocationFailed()
        } else {
            presenter.view?.setLocationText(presenter.getLocationText())
        }
    }

    override fun onComplete() {
    }
}
