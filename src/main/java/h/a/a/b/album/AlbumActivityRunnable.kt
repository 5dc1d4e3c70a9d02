/*
 * A Runnable that, when run, asks the activity's album presenter to load albums.
 */
package h.a.a.b.album

import me.zennerel.simple.core.common.activity.AlbumCompatActivity

internal class AlbumActivityRunnable(val activity: AlbumCompatActivity) : Runnable {

    override fun run() {
        AlbumCompatActivity.presenterOf(activity).loadAlbums()
    }
}
