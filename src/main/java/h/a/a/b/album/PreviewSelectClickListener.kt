/*
 * Toggles selection of the image at the current preview position. The select icon's selected state
 * decides whether this is an add or a remove, and the count text is kept in step with the selected
 * list.
 */
package h.a.a.b.album

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import me.zennerel.simple.R
import me.zennerel.simple.core.common.activity.AlbumPreviewActivity

internal class PreviewSelectClickListener(val activity: AlbumPreviewActivity) : View.OnClickListener {

    override fun onClick(v: View) {
        val selected: String? = AlbumPreviewActivity.getPreviewImages(activity)?.get(AlbumPreviewActivity.getCurrentPosition(activity))
        if (activity.findViewById<ImageView>(R.id.iv_select_state).isSelected) {
            // Removes by value, so the first matching path leaves the list.
            AlbumPreviewActivity.getSelectedImages(activity).remove(selected)
            activity.findViewById<ImageView>(R.id.iv_select_state).isSelected = false
            activity.findViewById<TextView>(R.id.tv_selected_count).text = AlbumPreviewActivity.getSelectedImages(activity).size.toString()
        } else {
            // With a limit of 9 and 9 already selected, a message naming the limit is shown and
            // nothing else changes.
            if (AlbumPreviewActivity.getSelectedImages(activity).size >= AlbumPreviewActivity.getMaxSelectNum(activity)) {
                activity.showMessage("最多选择" + AlbumPreviewActivity.getMaxSelectNum(activity) + "张照片")
                return
            }
            // The icon is marked selected even when the current path is null; in that case the
            // list and the count stay as they were.
            activity.findViewById<ImageView>(R.id.iv_select_state).isSelected = true
            selected?.let {
                AlbumPreviewActivity.getSelectedImages(activity).add(it)
                activity.findViewById<TextView>(R.id.tv_selected_count).text = AlbumPreviewActivity.getSelectedImages(activity).size.toString()
            }
        }
    }
}
