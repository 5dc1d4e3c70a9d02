/*
 * Plays the quoted parent comment's audio when a reply row's parent voice view is tapped. It sends
 * the parent's audio and id, empty when null, with the adapter's current momentId; the reply's own
 * id is not used.
 */
package app.moments.ui

import io.reactivex.functions.Consumer
import me.zennerel.simple.R
import me.zennerel.simple.moments.model.Comment

class ParentCommentAudioClickConsumer<T>(val parent: Comment.Parent, val holder: CommentAdapter.CommentViewHolder,
                                    val comment: Comment,
                                    val position: Int) : Consumer<Any> {
    override fun accept(t: Any?) {
        holder.adapter.presenter.bindVoiceItemWithText(holder.itemView.findViewById(R.id.iv_parent_comment_audio_amin),
                holder.itemView.findViewById(R.id.iv_parent_comment_audio_amin),
                holder.itemView.findViewById(R.id.tv_parent_comment_audio_duration),
                parent.audio, holder.adapter.momentId, parent.commentId ?: "")
    }
}
