/*
 * Keeps one process-wide MediaPlayer and drives it asynchronously. play hands a path to
 * startPlayback, which resets the player, sets the source and calls prepareAsync; the prepared
 * callback installed by createPlayer then starts playback and sets the prepared flag. Client
 * listeners for completion, error and prepared are stored here and forwarded from the player's own
 * callbacks. Listeners should be registered before play, and release frees the player, after which
 * the next play builds a fresh one.
 */
package app.media

import android.content.res.AssetFileDescriptor
import android.media.AudioManager
import android.media.MediaPlayer
import android.text.TextUtils
import app.log2.Logger
import java.lang.ref.SoftReference

class MediaPlayerService private constructor() {

    /**
     * Created lazily by startPlayback and set back to null by release, so every use goes through
     * null-safe calls.
     */
    private var mediaPlayer: MediaPlayer? = null
    private val stateInitialized = 0x1
    private val stateAssetInitialized = 0x2

    var playState = 0
    var path: String? = null

    var prepared = false
    var looping = false

    private var completionListener: MediaPlayer.OnCompletionListener? = null
    /**
     * Soft references let these two listeners be collected when nothing else holds them; the
     * notify methods then only log and skip the call, while the completion listener is held
     * strongly.
     */
    private var errorListenerRef: SoftReference<MediaPlayer.OnErrorListener>? = null
    private var preparedListenerRef: SoftReference<MediaPlayer.OnPreparedListener>? = null

    companion object {
        /**
         * LazyThreadSafetyMode.NONE does no locking, so the first access must come from a single
         * thread.
         */
        val instance: MediaPlayerService by lazy(mode = LazyThreadSafetyMode.NONE) { MediaPlayerService() }
    }

    private fun notifyPlayComplete() {
        Logger.d("notify play complete")
        if (completionListener != null) {
            completionListener?.onCompletion(mediaPlayer)
        } else {
            Logger.d("play completion ref is null")
        }
    }

    private fun notifyPrepared() {
        Logger.d("notify play prepared")
        if (preparedListenerRef != null && preparedListenerRef!!.get() != null) {
            val mPreparedListener = preparedListenerRef!!.get()
            mPreparedListener?.onPrepared(mediaPlayer)
        } else {
            Logger.d("play prepared ref is null")
        }
    }

    /**
     * Acts only while playing: it stops, reports completion to the client and clears prepared; a
     * paused or idle player is left as is.
     */
    fun stop() {
        if (mediaPlayer != null && mediaPlayer!!.isPlaying) {
            mediaPlayer?.stop()
            notifyPlayComplete()
            prepared = false
        }
    }

    fun clearCompletionListener() {
        completionListener = null
    }

    fun clearErrorListener() {
        if (errorListenerRef != null)
            errorListenerRef!!.clear()
        errorListenerRef = null
    }

    fun clearPreparedListener() {
        if (preparedListenerRef != null)
            preparedListenerRef!!.clear()
        preparedListenerRef = null
    }

    /**
     * Listeners are cleared first and the player is stopped directly rather than through stop, so
     * release never fires the client's completion listener.
     */
    fun release() {
        Logger.d("release media player")
        clearCompletionListener()
        clearErrorListener()
        clearPreparedListener()
        if (mediaPlayer != null) {
            if (mediaPlayer!!.isPlaying)
                mediaPlayer?.stop()
        }
        mediaPlayer?.release()

        mediaPlayer = null

        prepared = false
        this.looping = false
    }

    fun reset() {
        release()
        prepared = false
        looping = false
    }

    fun setOnCompletionListener(completionListener: MediaPlayer.OnCompletionListener) {
        clearCompletionListener()
        this.completionListener = completionListener
    }

    fun setOnErrorListener(errorListener: MediaPlayer.OnErrorListener) {
        clearErrorListener()
        errorListenerRef = SoftReference(errorListener)
    }

    fun setOnPreparedListener(preparedListener: MediaPlayer.OnPreparedListener) {
        clearPreparedListener()
        this.preparedListenerRef = SoftReference(preparedListener)
    }

    fun isPrepared(): Boolean {
        return if (mediaPlayer == null) {
            false
        } else prepared
    }

    fun isPlaying(): Boolean {
        return mediaPlayer != null && mediaPlayer!!.isPlaying
    }

    /**
     * If construction fails, the error is only logged and mediaPlayer may stay null, so
     * startPlayback's null-safe calls then do nothing.
     */
    private fun createPlayer() {
        try {
            mediaPlayer = MediaPlayer()
            mediaPlayer?.setOnPreparedListener {
                mediaPlayer?.start()
                prepared = true
                looping = true
                notifyPrepared()
            }
            mediaPlayer?.setOnCompletionListener {
                notifyPlayComplete()
            }
            mediaPlayer?.setOnErrorListener { _, what, extra ->
                notifyError(what, extra)
                release()
                false
            }
            mediaPlayer?.setOnSeekCompleteListener {
                if (!isPrepared()) {
                    mediaPlayer?.start()
                }
            }
        } catch (ex: Exception) {
            Logger.e(ex.message)
        }
    }

    /**
     * Null or empty paths are ignored and leave current playback alone; success or failure is
     * reported later through the listeners.
     */
    fun play(path: String?, looping: Boolean) {
        Logger.d("play path : %s ", path)
        if (!TextUtils.isEmpty(path)) {
            this.path = path
            playState = stateInitialized
            startPlayback(null, path, looping)
        }
    }

    private fun notifyError(what: Int, extra: Int) {
        Logger.d("notify play error : $what")
        if (errorListenerRef != null && errorListenerRef!!.get() != null) {
            val mErrorListener = errorListenerRef!!.get()
            mErrorListener?.onError(mediaPlayer, what, extra)
        } else {
            Logger.d("play error ref is null")
        }
    }

    private fun startPlayback(afd: AssetFileDescriptor?, path: String?, looping: Boolean) {
        if (afd == null && TextUtils.isEmpty(path)) return

        if (mediaPlayer == null) {
            createPlayer()
        }
        try {
            // Stop and reset bring the player back to idle, which setDataSource requires; a
            // running track is cut off without notifying the completion listener.
            if (mediaPlayer != null && mediaPlayer!!.isPlaying) {
                mediaPlayer?.stop()
            }
            mediaPlayer?.reset()
            if (afd != null) {
                mediaPlayer?.setDataSource(afd.fileDescriptor, afd.startOffset, afd.length)
                afd.close()
            } else {
                mediaPlayer?.setDataSource(path)
            }
            mediaPlayer?.setAudioStreamType(AudioManager.STREAM_MUSIC)
            mediaPlayer?.isLooping = looping
            // Returns at once; playback starts in the prepared callback from createPlayer, which
            // also calls the client's prepared listener.
            mediaPlayer?.prepareAsync()
        } catch (e: Exception) {
            // A bad source leaves the player reset to idle with both flags cleared, ready for
            // another play; the client's error listener is not called here.
            Logger.e(e.message)
            mediaPlayer?.reset()
            prepared = false
            this.looping = false
        }
    }

}
