/*
 * Handles a throttled click on a moment's voice area: it looks up the row's audio animation image
 * and duration text, then hands them, with the moment's audio and id, to the presenter's
 * bindVoiceItem.
 */
package app.moments.adapter

import android.widget.ImageView
import android.widget.TextView
import io.reactivex.functions.Consumer
import me.zennerel.simple.R
import me.zennerel.simple.moments.model.Moment

class AudioClickConsumer(private val moment: Moment, private val holder: MomentsAdapter.MomentHolder, private val position: Int) : Consumer<Any> {

    override fun accept(t: Any) {
        //查看语音播放动画
        val presenter = holder.adapter.presenter
        val animPlay = holder.itemView.findViewById<ImageView>(R.id.iv_moment_audio_anim)
        val animStop = holder.itemView.findViewById<ImageView>(R.id.iv_moment_audio_anim)
        val audioDuration = holder.itemView.findViewById<TextView>(R.id.tv_moment_audio_duration)
        presenter.bindVoiceItem(animPlay, animStop, audioDuration, moment.audio, moment.momentId)
    }
}
