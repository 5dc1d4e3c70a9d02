/*
 * Holds the views of one moments feed item so that binding code can reach them without repeated
 * lookups. Every child view is found once in the constructor. The item layout must contain each
 * listed id with a view of a compatible type, or construction throws. The class is open so other
 * holders can extend it. The fields cover the author header, the text content and image grid, the
 * location, comments and more icon, the voice clip controls, and the like area.
 */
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

open class MomentsViewHolder(itemView: View) : BaseViewHolder(itemView) {

    /**
     * Author header: gender icon, circular avatar, name and creation time.
     */
    val genderView: ImageView = itemView.findViewById(R.id.iv_gender)
    val avatarView: CircleImageView = itemView.findViewById(R.id.iv_avatar)
    val nameView: TextView = itemView.findViewById(R.id.tv_name)
    val timeView: TextView = itemView.findViewById(R.id.tv_create_time)
    val topicView: TextView = itemView.findViewById(R.id.tv_moment_topic)
    val expandableText: ExpandableTextView = itemView.findViewById(R.id.v_expandable_content)
    val gridImages: MomentsGridImageView = itemView.findViewById(R.id.giv_moment_images)
    val locationView: TextView = itemView.findViewById(R.id.tv_location)
    val commentCountView: TextView = itemView.findViewById(R.id.tv_comment)
    /**
     * voiceView, audioDownloadIcon, audioAnimIcon and audioDurationView together form the voice
     * clip section.
     */
    val voiceView: View = itemView.findViewById(R.id.fl_moment_voice)
    val audioDownloadIcon: ImageView = itemView.findViewById(R.id.iv_moment_audio_download)
    /**
     * Like section: the tappable area, its icon, the count text and the container that holds the
     * likers.
     */
    val likeArea: View = itemView.findViewById(R.id.rl_like)
    val likeIcon: ImageView = itemView.findViewById(R.id.iv_like)
    val likeCountView: TextView = itemView.findViewById(R.id.tv_like_num)
    val likersContainer: FrameLayout = itemView.findViewById(R.id.rl_likers_container)
    val audioAnimIcon: ImageView = itemView.findViewById(R.id.iv_moment_audio_anim)
    val audioDurationView: TextView = itemView.findViewById(R.id.tv_moment_audio_duration)
    val moreIcon: ImageView = itemView.findViewById(R.id.iv_item_more)
    val wholeArea: LinearLayout = itemView.findViewById(R.id.ll_whole_area)
}
