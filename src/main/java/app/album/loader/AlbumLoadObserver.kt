/*
 * Receives the grouped folder models from the chooseMode 0 pipeline and passes them to the view,
 * registering its subscription with the presenter.
 */
package app.album.loader

import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import me.zennerel.simple.core.common.model.AlbumImageModel

class AlbumLoadObserver(val presenter: AlbumPresenter): Observer<List<AlbumImageModel>> {
    override fun onComplete() {
    }

    /**
     * A load failure shows a fixed message and closes the screen.
     */
    override fun onError(error: Throwable) {
        presenter.view?.showMessage("相册加载失败")
        presenter.view?.finish()
    }

    override fun onNext(images: List<AlbumImageModel>) {
        presenter.view?.updateFolderImages(images)
    }

    override fun onSubscribe(d: Disposable) {
       presenter.compositeDisposable.add(d)
    }
}
