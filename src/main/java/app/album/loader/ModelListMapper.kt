/*
 * Rx map step that turns the loaded path list into folder models using the presenter's
 * buildAlbumModels.
 */
package app.album.loader

import io.reactivex.functions.Function
import me.zennerel.simple.core.common.model.AlbumImageModel

class ModelListMapper(val presenter: AlbumPresenter): Function<List<String>, List<AlbumImageModel>>  {
    override fun apply(pathList: List<String>): List<AlbumImageModel> {
        return presenter.buildAlbumModels(pathList)
    }
}
