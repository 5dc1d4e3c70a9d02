/*
 * Restores the idle playback view when the media player finishes: it stops the ticks and the
 * playing animation, and it restores the normal sound icon and the full-length label.
 */
package app.moments.post

import android.graphics.drawable.AnimationDrawable
import android.media.MediaPlayer
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import kotlin.jvm.internal.Ref
import me.zennerel.simple.R

class VoicePlayCompletionListener(
    private val presenter: MomentsPresenter,
    private val animState: Ref.ObjectRef<AnimationDrawable?>,
    private val playIcon: ImageView,
    private val durationView: TextView
) : MediaPlayer.OnCompletionListener {

    override fun onCompletion(mp: MediaPlayer) {
        // Removes pending messages with what 1, which is the tick that VoicePlayPreparedListener
        // starts, so no ticks run after playback ends.
        presenter.handler.removeMessages(1)
        animState.element?.stop()
        playIcon.clearAnimation()
        playIcon.setImageResource(R.drawable.ui_icon_moment_sound_n)
        playIcon.visibility = View.VISIBLE
        // The label is reset from voiceLength, not from the countdown value.
        presenter.setTextSafely(durationView, presenter.voiceLength.toString() + "s")
    }

}
