/*
 * Restores the playback view when the media player reports an error, with the same steps as on
 * completion. It removes the ticks on message 1, stops the animation, and restores the normal icon
 * and the full-length label.
 */
package app.moments.post

import android.graphics.drawable.AnimationDrawable
import android.media.MediaPlayer
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import kotlin.jvm.internal.Ref
import me.zennerel.simple.R

class VoicePlayErrorListener(
    private val presenter: MomentsPresenter,
    private val animState: Ref.ObjectRef<AnimationDrawable?>,
    private val playIcon: ImageView,
    private val durationView: TextView
) : MediaPlayer.OnErrorListener {

    override fun onError(mp: MediaPlayer, what: Int, extra: Int): Boolean {
        presenter.handler.removeMessages(1)
        animState.element?.stop()
        playIcon.clearAnimation()
        playIcon.setImageResource(R.drawable.ui_icon_moment_sound_n)
        playIcon.visibility = View.VISIBLE
        // The label is reset from voiceLength, as on normal completion.
        presenter.setTextSafely(durationView, presenter.voiceLength.toString() + "s")
        // Returning true tells MediaPlayer the error was handled, so the OnCompletionListener is
        // not called afterwards.
        return true
    }

}
