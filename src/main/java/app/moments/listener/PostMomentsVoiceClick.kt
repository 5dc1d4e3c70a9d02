/*
 * Tapping the voice row asks the presenter to toggle playback.
 */
package app.moments.listener

import android.view.View
import me.zennerel.simple.moments.activity.PostMomentsActivity

/**
 * 帖子绑定音频
 */
class PostMomentsVoiceClick(private val activity:PostMomentsActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.presenter.togglePlayback()
    }
}
