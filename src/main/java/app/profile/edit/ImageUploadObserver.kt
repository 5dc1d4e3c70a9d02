/*
 * Tracks an image upload for SpamUserPresenter. On subscribe it shows loading and adds the
 * disposable to the presenter's compositeDisposable. A received key is stored as the presenter's
 * image, the local path is shown as the photo, and a fixed message is displayed. Loading is hidden
 * only on error or completion, not in onNext.
 */
package app.profile.edit

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

internal class ImageUploadObserver(private val presenter: SpamUserPresenter, private val path: String) :
    Observer<String> {

    override fun onSubscribe(d: Disposable) {
        this.presenter.view?.showLoading(true)
        this.presenter.compositeDisposable.add(d)
    }

    override fun onNext(imageKey: String) {
        this.presenter.image = imageKey
        this.presenter.view?.loadPhoto(this.path)
        this.presenter.view?.showMessage("上传照片成功")
    }

    override fun onError(e: Throwable) {
        this.presenter.view?.hideLoading()
        this.presenter.view?.showMessage("上传照片失败")
    }

    override fun onComplete() {
        this.presenter.view?.hideLoading()
    }

}
