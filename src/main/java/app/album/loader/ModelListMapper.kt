package app.album.loader

import e.a.d.g_2
import me.zennerel.simple.core.common.model.AlbumImageModel

class ModelListMapper(val presenter: AlbumPresenter): g_2<List<String>, List<AlbumImageModel>>  {
    override fun apply(pathList: List<String>?): List<AlbumImageModel> {
        // Groups the paths through the presenter; a null list throws here.
        return presenter.buildAlbumModels(pathList!!)
    }
}
