/*
 * A function object that builds a new AlbumPresenter for the given activity on each invoke.
 */
package h.a.a.b.album

import app.album.loader.AlbumPresenter
import me.zennerel.simple.core.common.activity.AlbumCompatActivity

class AlbumPresenterFactory(val activity: AlbumCompatActivity) : () -> AlbumPresenter {

    override fun invoke(): AlbumPresenter {
        return AlbumPresenter(activity)

    }
}
