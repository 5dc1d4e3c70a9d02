/*
 * Click handler bound to one folder model that forwards it to the folder adapter's listener as the
 * chosen folder.
 */
package app.album.picker

import android.view.View
import me.zennerel.simple.core.common.adapter.AlbumFolderAdapter
import me.zennerel.simple.core.common.model.AlbumImageModel

class AlbumModelClickListener(val owner: AlbumFolderAdapter, val model: AlbumImageModel): View.OnClickListener {
    override fun onClick(view: View?) {
        owner.listener.onFolderSelected(model)
    }
}
