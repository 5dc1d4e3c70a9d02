/*
 * The done button for the album preview returns the selected image list with RESULT_OK and a
 * tag_send flag to the caller, then finishes.
 */
package h.a.a.b.album

import android.app.Activity
import android.content.Intent
import android.view.View
import me.zennerel.simple.core.common.activity.AlbumPreviewActivity

internal class PreviewDoneClickListener(val activity: AlbumPreviewActivity) : View.OnClickListener {

    override fun onClick(v: View) {
        // When nothing is chosen, the image at the current position is added so the result isn't
        // empty; if that lookup gives null, the handler returns without setting a result.
        if (AlbumPreviewActivity.getSelectedImages(activity).size == 0) {
            AlbumPreviewActivity.getSelectedImages(activity).add(AlbumPreviewActivity.getPreviewImages(activity)?.get(AlbumPreviewActivity.getCurrentPosition(activity)) ?: return)
        }
        val intent = Intent().apply {
            putStringArrayListExtra("selected_images", AlbumPreviewActivity.getSelectedImages(activity))
            putExtra("tag_send", true)
        }
        activity.setResult(Activity.RESULT_OK, intent)
        activity.finish()
    }
}
