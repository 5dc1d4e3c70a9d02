/*
 * Receives a location fix from an Rx stream for UpdateProfilePresenter, and the presenter's
 * locating flag stays true from subscription until completion or error. A fix with a city or a
 * province sets the presenter's geo string and the profile's province and city, then calls
 * handleGeoChoice(1). A fix with neither only hides loading and shows the location_failed toast,
 * and nothing is done once the view is gone.
 */
package app.profile.edit

import android.content.Context
import android.text.TextUtils
import com.baidu.location.BDLocation
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import me.zennerel.simple.R

class LocationCallback(val presenter: UpdateProfilePresenter) : Observer<BDLocation> {

    override fun onError(e: Throwable) {
        presenter.locating = false
        if (presenter.view != null) {
            presenter.view?.hideLoading()
            // The view doubles as the Context for the error toast, and ShowErrorFunction
            // receives this callback.
            presenter.toastError(presenter.view as Context, e, "网络请求失败", ShowErrorFunction(this))
        }
    }

    override fun onComplete() {
        presenter.locating = false
    }

    override fun onSubscribe(d: Disposable) {
        presenter.locating = true
        // The subscription is kept both as the presenter's subscription and in
        // compositeDisposable, so it also ends when the composite is disposed.
        presenter.subscription = d
        presenter.compositeDisposable.add(d)
    }

    override fun onNext(bdLocation: BDLocation) {
        if (presenter.view == null) {
            return
        }
        val city = bdLocation.city
        val province = bdLocation.province
        if (TextUtils.isEmpty(city) && TextUtils.isEmpty(province)) {
            presenter.view?.hideLoading()
            presenter.view?.showToast(R.string.location_failed)
            return
        }
        // Latitude comes first, then longitude, joined by a comma: 31.23 and 121.47 give
        // "31.23,121.47".
        presenter.geo = (String.format("%s,%s", bdLocation.latitude, bdLocation.longitude))
        presenter.profile?.province = province
        presenter.profile?.city = city
        presenter.handleGeoChoice(1)
    }
}
