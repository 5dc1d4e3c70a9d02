/*
 * An RxJava Consumer fed by voice-area clicks. It ignores the emitted value and passes the
 * holder's audio views, plus the moment's audio and id, to the list presenter's bindVoiceItem.
 */
package app.moments.ui

import io.reactivex.functions.Consumer
import me.zennerel.simple.moments.model.Moment

class MomentAudioPlayAction(private val moment: Moment, private val holder: MomentListAdapter.MomentViewHolder, private val position: Int) : Consumer<Any> {

    override fun accept(t: Any?) {
        holder.adapter.presenter.bindVoiceItem(holder.audioDownloadIcon, holder.audioAnimIcon, holder.audioDurationView, moment.audio, moment.momentId)
    }
}
