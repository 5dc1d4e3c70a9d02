/*
 * Holds only the post screen activity and reads its presenter at click time, so openTopicPicker
 * goes to the presenter current at that moment.
 */
package app.moments.listener

import android.view.View
import me.zennerel.simple.moments.activity.PostMomentsActivity

/**
 * 提交
 */
class PostMomentsTopicClick(private val activity: PostMomentsActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        // This opens the topic picker; posting is done by PostMomentsContentConsumer.
        activity.presenter.openTopicPicker()
    }
}
