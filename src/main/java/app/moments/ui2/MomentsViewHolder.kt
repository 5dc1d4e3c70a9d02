package app.moments.ui2

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.web.bridge.BaseViewHolder
import de.hdodenhof.circleimageview.CircleImageView
import me.zennerel.simple.R
import me.zennerel.simple.moments.widget.ExpandableTextView
import me.zennerel.simple.moments.widget.MomentsGridImageView

/**
 * Every view is looked up once, when the holder is built. Each ID must exist in the item layout,
 * because all fields are non-null and a missing view throws during construction. The class is open
 * so other holders can extend this set of views.
 */
open class MomentsViewHolder(itemView: View) : BaseViewHolder(itemView) {

    val thumbView: ImageView = itemView.findViewById(R.id.small_thumb)
    val avatarView: CircleImageView = itemView.findViewById(R.id.avatar_view)
    val nameView: TextView = itemView.findViewById(R.id.username_view)
    val timeView: TextView = itemView.findViewById(R.id.time_view)
    val contentView: TextView = itemView.findViewById(R.id.content_view)
    val expandableText: ExpandableTextView = itemView.findViewById(R.id.expandable_text_view)
    val gridImages: MomentsGridImageView = itemView.findViewById(R.id.images_view)
    val tagView: TextView = itemView.findViewById(R.id.tag_view)
    val commentCountView: TextView = itemView.findViewById(R.id.comment_count_view)
    // 分割线
    val shareDivider: View = itemView.findViewById(R.id.share_divider)
    val shareIcon: ImageView = itemView.findViewById(R.id.share_view)
    // 分割线
    val divider: View = itemView.findViewById(R.id.top_divider)
    val likeIcon: ImageView = itemView.findViewById(R.id.like_view)
    val likeCountView: TextView = itemView.findViewById(R.id.like_count_view)
    val moreContainer: FrameLayout = itemView.findViewById(R.id.choice_container)
    val moreIcon: ImageView = itemView.findViewById(R.id.choice_view)
    val distanceView: TextView = itemView.findViewById(R.id.distance_view)
    val commentIcon: ImageView = itemView.findViewById(R.id.comment_view)
    val actionBar: LinearLayout = itemView.findViewById(R.id.action_bar)
}
