package h.a.a.b.album

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import me.zennerel.simple.R
import me.zennerel.simple.core.common.activity.AlbumPreviewActivity

internal class PreviewSelectClickListener(val activity: AlbumPreviewActivity) : View.OnClickListener {

    override fun onClick(v: View) {
        // Null when previewImages is null. Removing a missing value is a no-op.
        val selected: String? = activity.previewImages?.get(activity.currentPosition)
        if (activity.findViewById<ImageView>(R.id.iv_select_state).isSelected) {
            activity.selectedImages.remove(selected)
            activity.findViewById<ImageView>(R.id.iv_select_state).isSelected = false
            activity.findViewById<TextView>(R.id.tv_selected_count).text = activity.selectedImages.size.toString()
        } else {
            // The limit is checked before the state changes. With maxSelectNum 9 and 9 selected,
            // only the message shows.
            if (activity.selectedImages.size >= activity.maxSelectNum) {
                activity.showMessage("最多选择" + activity.maxSelectNum + "张照片")
                return
            }
            activity.findViewById<ImageView>(R.id.iv_select_state).isSelected = true
            // Count updates only when a path exists.
            selected?.let {
                activity.selectedImages.add(it)
                activity.findViewById<TextView>(R.id.tv_selected_count).text = activity.selectedImages.size.toString()
            }
        }
    }
}
