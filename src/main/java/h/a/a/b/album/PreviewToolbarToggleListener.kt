/*
 * Hands every click, whatever view it comes from, to AlbumPreviewActivity.toggleToolbarOf for the
 * one host it was built with.
 */
package h.a.a.b.album

import android.view.View
import me.zennerel.simple.core.common.activity.AlbumPreviewActivity

internal class PreviewToolbarToggleListener(val host: AlbumPreviewActivity) : View.OnClickListener {

    /**
     * Toggles the toolbar through the adapter's activity and does not navigate anywhere.
     */
    override fun onClick(v: View) {
        AlbumPreviewActivity.toggleToolbarOf(host)
    }
}
