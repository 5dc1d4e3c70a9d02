/*
 * Plays a comment's audio when the row's voice view is tapped. It hands the presenter the row's
 * animation and duration views, the adapter's current momentId and the comment's id, which is
 * empty when null.
 */
package app.moments.ui

import io.reactivex.functions.Consumer
import me.zennerel.simple.R
import me.zennerel.simple.moments.model.Comment

class CommentAudioClickConsumer<T>(val holder: CommentAdapter.CommentViewHolder,
                              val comment: Comment,
                              val position: Int) : Consumer<Any> {
    override fun accept(t: Any?) {
        holder.adapter.presenter.bindVoiceItemWithText(holder.itemView.findViewById(R.id.iv_moment_audio_anim),
                holder.itemView.findViewById(R.id.iv_moment_audio_anim),
                holder.itemView.findViewById(R.id.tv_moment_audio_duration),
                comment.audio, holder.adapter.momentId, comment.commentId ?: "")
    }
}
