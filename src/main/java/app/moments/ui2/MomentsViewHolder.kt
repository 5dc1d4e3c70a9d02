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

    val thumbView: ImageView = itemView.findViewById(R.id.iv_gender)
    val avatarView: CircleImageView = itemView.findViewById(R.id.iv_avatar)
    val nameView: TextView = itemView.findViewById(R.id.tv_name)
    val timeView: TextView = itemView.findViewById(R.id.tv_create_time)
    val contentView: TextView = itemView.findViewById(R.id.tv_moment_topic)
    val expandableText: ExpandableTextView = itemView.findViewById(R.id.v_expandable_content)
    val gridImages: MomentsGridImageView = itemView.findViewById(R.id.giv_moment_images)
    val tagView: TextView = itemView.findViewById(R.id.tv_location)
    val commentCountView: TextView = itemView.findViewById(R.id.tv_comment)
    // 分割线
    val shareDivider: View = itemView.findViewById(R.id.fl_moment_voice)
    val shareIcon: ImageView = itemView.findViewById(R.id.iv_moment_audio_download)
    // 分割线
    val divider: View = itemView.findViewById(R.id.rl_like)
    val likeIcon: ImageView = itemView.findViewById(R.id.iv_like)
    val likeCountView: TextView = itemView.findViewById(R.id.tv_like_num)
    val moreContainer: FrameLayout = itemView.findViewById(R.id.rl_likers_container)
    val moreIcon: ImageView = itemView.findViewById(R.id.iv_moment_audio_anim)
    val distanceView: TextView = itemView.findViewById(R.id.tv_moment_audio_duration)
    val commentIcon: ImageView = itemView.findViewById(R.id.iv_item_more)
    val actionBar: LinearLayout = itemView.findViewById(R.id.ll_whole_area)
}
