/*
 * Observes a profile update for UpdateProfilePresenter. Subscribing shows loading and hands the
 * disposable to the presenter. On failure it hides loading and toasts the error with a fixed
 * fallback text. On success it hides loading, copies avatar, constellation, city, province and
 * geoSwitch from the response into the presenter's cached profile, then persists that profile.
 */
package app.profile.edit

import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import me.zennerel.simple.userinfo.model.PWUserModel

internal class UpdateProfileObserver(private val presenter: UpdateProfilePresenter) :
    Observer<PWUserModel> {

    override fun onComplete() {
    }

    override fun onError(e: Throwable) {
        this.presenter.view?.hideLoading()
        this.presenter.toastError(this.presenter.view, e, "更新失败")
    }

    override fun onSubscribe(d: Disposable) {
        this.presenter.view?.showLoading(false)
        this.presenter.addDisposable(d)
    }

    override fun onNext(profile: PWUserModel) {
        this.presenter.view?.hideLoading()
        this.presenter.view?.showMessage("更新成功")
        // When the presenter holds no cached profile, every copy below is skipped and
        // persistProfile receives null.
        if (this.presenter.profile?.avatar != profile.avatar) {
            this.presenter.profile?.avatar = profile.avatar
        }
        this.presenter.profile?.constellation = profile.constellation
        this.presenter.profile?.city = profile.city
        this.presenter.profile?.province = profile.province
        this.presenter.profile?.geoSwitch = profile.geoSwitch
        this.presenter.persistProfile(this.presenter.profile)
    }

}
