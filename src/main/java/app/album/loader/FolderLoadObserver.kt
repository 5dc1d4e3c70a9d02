package app.album.loader

import e.a.b.b_2
import e.a.n

class FolderLoadObserver(val presenter: AlbumPresenter): n<List<String>> {
    override fun a() {
    }

    override fun a(d: b_2) {
        // Tracked for disposal together with the presenter's other subscriptions.
        presenter.compositeDisposable2.b(d)
    }

    override fun a(folders: List<String>) {
        presenter.view?.showFolderFiles(folders)
    }

    override fun a(e: Throwable) {
        // Failure handling matches AlbumLoadObserver: message, then finish.
        presenter.view?.showMessage("相册加载失败")
        presenter.view?.finish()
    }
}
