/*
 * Enters the playing state once the media player is prepared. It sets the remaining seconds to the
 * clip length and hides the play icon. It shows the stop icon with the playing image, starts the
 * animation and sends the first tick message to the presenter's handler.
 */
package app.moments.post

import android.graphics.drawable.AnimationDrawable
import android.media.MediaPlayer
import android.view.View
import android.widget.ImageView
import kotlin.jvm.internal.Ref
import me.zennerel.simple.R

class VoicePlayPreparedListener(
    private val presenter: MomentsPresenter,
    private val length: Int,
    private val playIcon: ImageView?,
    private val stopIcon: ImageView,
    private val animState: Ref.ObjectRef<AnimationDrawable?>
) : MediaPlayer.OnPreparedListener {

    override fun onPrepared(mp: MediaPlayer) {
        // Set before the message is sent, so the first tick reads this length.
        presenter.remainingSeconds = length
        playIcon?.clearAnimation()
        playIcon?.visibility = View.GONE
        stopIcon.visibility = View.VISIBLE
        stopIcon.setImageResource(R.drawable.ui_icon_moment_sound_play_n)
        // The drawable is read from the presenter's playIcon and stored in the shared animState
        // ref, so the completion and error listeners stop the same animation. A drawable that is
        // not an AnimationDrawable makes the cast throw.
        animState.element = (presenter.playIcon?.drawable as AnimationDrawable?)
        animState.element?.start()
        presenter.handler.sendEmptyMessage(1)
    }

}
