package app.album.loader

import e.a.b.b_2
import e.a.n
import me.zennerel.simple.core.common.model.AlbumImageModel

class AlbumLoadObserver(val presenter: AlbumPresenter): n<List<AlbumImageModel>> {
    override fun a() {
    }

    override fun a(error: Throwable) {
        // A load failure shows a message and then closes the screen.
        presenter.view?.showMessage("相册加载失败")
        presenter.view?.finish()
    }

    override fun a(images: List<AlbumImageModel>) {
        presenter.view?.updateFolderImages(images)
    }

    override fun a(d: b_2) {
       // Tracked so the subscription is disposed along with the presenter's other work.
       presenter.compositeDisposable2.b(d)
    }
}
