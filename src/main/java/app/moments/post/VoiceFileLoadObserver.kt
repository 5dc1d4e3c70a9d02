/*
 * Waits for a voice file to become available and then starts playback through the presenter. On
 * success it hides the play icon and shows the stop icon and the duration label. It then calls
 * playAudio with the file's absolute path. On error the play icon shows an error image and a
 * message asks the user to retry.
 */
package app.moments.post

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import java.io.File
import me.zennerel.simple.R

class VoiceFileLoadObserver(
    private val presenter: MomentsPresenter,
    private val playIcon: ImageView?,
    private val stopIcon: ImageView,
    private val durationView: TextView,
    private val voiceFile: File,
    private val duration: Int
) : Observer<String> {

    override fun onSubscribe(d: Disposable) {
        presenter.disposables.add(d)
    }

    override fun onComplete() {
    }

    override fun onNext(filePath: String) {
        playIcon?.clearAnimation()
        playIcon?.visibility = View.GONE
        stopIcon.visibility = View.VISIBLE
        durationView.visibility = View.VISIBLE
        presenter.playAudio(voiceFile.absolutePath, duration, playIcon, stopIcon, durationView)
    }

    override fun onError(e: Throwable) {
        playIcon?.clearAnimation()
        playIcon?.setImageResource(R.drawable.ui_icon_moment_sound_error)
        presenter.activity.showMessage("语音加载失败，请重试")
    }

}
