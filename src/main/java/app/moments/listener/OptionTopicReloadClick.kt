/*
 * A click listener that can be set on any view to ask the topic screen's presenter for its topics
 * again.
 */
package app.moments.listener

import android.view.View
import me.zennerel.simple.moments.activity.MomentsOptionTopicActivity

/**
 * 选择话题
 */
class OptionTopicReloadClick(private val activity: MomentsOptionTopicActivity) : View.OnClickListener {
    /**
     * This reloads topics through the presenter and ignores the clicked view.
     */
    override fun onClick(v: View?) {
        activity.presenter.loadTopics()
    }
}
