/*
 * Handles an audio tap on a moment row by passing the row's download icon, animation view and
 * duration text, with the moment's audio and id, to the presenter's bindVoiceItem; the emitted
 * click value is ignored.
 */
package app.moments.ui

import io.reactivex.functions.Consumer
import me.zennerel.simple.R
import me.zennerel.simple.moments.model.Moment

/**
 * 音频
 */
class MomentAudioClickListener(private val moment: Moment, private val holder: MomentsAdapter.MomentViewHolder,
                               private val position: Int) : Consumer<Any> {
    override fun accept(it: Any) {
        holder.adapter.presenter
                .bindVoiceItem(holder.itemView.findViewById(
                        R.id.iv_moment_audio_download), holder.itemView.findViewById(R.id
                .iv_moment_audio_anim), holder.itemView.
                        findViewById(R.id.tv_moment_audio_duration), moment.audio, moment.momentId)
    }
}
