package app.profile.edit

import android.content.Context
import android.text.TextUtils
import com.baidu.location.BDLocation
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import me.zennerel.simple.userinfo.activity.UpdateProfileActivity

/**
 * Feeds one location lookup into the presenter. The locating flag is set from subscribe until
 * onError or onComplete.
 */
class LocationCallback(private val presenter: UpdateProfilePresenter) : Observer<BDLocation> {

    override fun onError(e: Throwable) {
        presenter.setLocating(false)
        if (presenter.view != null) {
            presenter.view?.hideLocationLoading()
            // The view doubles as the Context for the error toast, and LocationErrorAction
            // receives this callback.
            presenter.toastError(presenter.view as Context, e, "网络请求失败", LocationErrorAction(this))
        }
    }

    override fun onComplete() {
        presenter.setLocating(false)
    }

    override fun onSubscribe(d: Disposable) {
        presenter.setLocating(true)
        presenter.setSubscription(d)
        presenter.getCompositeDisposable().add(d)
    }

    override fun onNext(bdLocation: BDLocation) {
        // Results arriving after the view is gone are dropped, leaving geo and the profile
        // unchanged.
        if (presenter.view == null) {
            return
        }
        val city = bdLocation.city
        val province = bdLocation.province
        // A fix is rejected only when both city and province are empty. Either one is enough to
        // proceed.
        if (TextUtils.isEmpty(city) && TextUtils.isEmpty(province)) {
            presenter.view?.hideLocationLoading()
            (presenter.view as UpdateProfileActivity?)?.showMessage(2131689639)
            return
        }
        // Stored as "lat,lng", e.g. "31.2,121.5" for latitude 31.2 and longitude 121.5.
        presenter.setGeo(String.format("%s,%s", bdLocation.latitude, bdLocation.longitude))
        presenter.getProfile()?.province = province
        presenter.getProfile()?.city = city
        presenter.handleGeoChoice(1)
    }
}
