/*
 * Tracks one image upload for UpdateProfilePresenter. Each lifecycle event sets the image's
 * uploadState, redraws its row at the stored position in photoAdapter and updates the presenter's
 * avatarUploading flag. The key the upload emits becomes the image's name, and an error also shows
 * a message.
 */
package app.profile.edit

import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import me.zennerel.simple.userinfo.model.ImageModel

class UploadObserver(private val presenter: UpdateProfilePresenter, private val image: ImageModel, private val position: Int) : Observer<String> {

    override fun onError(e: Throwable) {
        presenter.avatarUploading = false
        image.uploadState = ImageModel.UploadState.FIALED
        presenter.photoAdapter?.notifyItemChanged(position)
        presenter.view?.showMessage("上传失败")
    }

    override fun onComplete() {
        presenter.avatarUploading = false
        image.uploadState = ImageModel.UploadState.COMPLETE
        presenter.photoAdapter?.notifyItemChanged(position)
        if (presenter.avatarUploading) {
            presenter.saveOrExit()
        }
    }

    override fun onSubscribe(d: Disposable) {
        presenter.avatarUploading = true
        image.uploadState = ImageModel.UploadState.START
        presenter.photoAdapter?.notifyItemChanged(position)
        // Added to the presenter's composite, so disposing the presenter also stops the upload.
        presenter.compositeDisposable.add(d)
    }

    override fun onNext(imageKey: String) {
        image.name = imageKey
    }
}
