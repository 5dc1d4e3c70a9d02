/*
 * Handles the reply to the final post request. On success it hides loading and stores the location
 * switch state under "feed_geo_switch". It then posts a CreateMomentEvent with the returned moment
 * on the event bus, shows a success message and closes the view. On error it hides loading and
 * shows the failure.
 */
package app.moments.post

import app.chat.im.PreferenceHelper
import app.event.EventBus
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import me.zennerel.simple.moments.model.CreateMomentEvent
import me.zennerel.simple.moments.model.Moment

class PostMomentObserver(private val controller: PostMomentsPresenter) : Observer<Moment> {

    override fun onSubscribe(d: Disposable) {
        controller.compositeDisposable.add(d)
    }

    override fun onNext(moment: Moment) {
        controller.view?.hideLoading()
        PreferenceHelper.putInt(controller.view, "feed_geo_switch", controller.locationState)
        EventBus.getInstance().post(CreateMomentEvent(moment))
        controller.view?.showMessage("发布成功")
        controller.view?.finish()
    }

    override fun onError(e: Throwable) {
        controller.view?.hideLoading()
        controller.toastError(controller.view, e, "网络请求失败")
    }

    override fun onComplete() {
    }
}
