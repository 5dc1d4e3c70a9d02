/*
 * Receives the raw path list in chooseMode 1 and shows it through the view's showFolderFiles; on
 * error it shows a message and finishes.
 */
package app.album.loader

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class FolderLoadObserver(val presenter: AlbumPresenter): Observer<List<String>> {
    override fun onComplete() {
    }

    override fun onSubscribe(d: Disposable) {
        presenter.compositeDisposable.add(d)
    }

    override fun onNext(folders: List<String>) {
        presenter.view?.showFolderFiles(folders)
    }

    override fun onError(e: Throwable) {
        presenter.view?.showMessage("相册加载失败")
        presenter.view?.finish()
    }
}
