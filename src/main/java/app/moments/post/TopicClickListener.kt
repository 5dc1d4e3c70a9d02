/*
 * Opens a topic's detail through the presenter on click, passing the topic's id and content.
 */
package app.moments.post

import android.view.View
import me.zennerel.simple.moments.model.MomentsTopic

@Suppress("unused")
class TopicClickListener(private val presenter: MomentsPresenter, private val topic: MomentsTopic) : View.OnClickListener {
    override fun onClick(v: View) = presenter.openTopicDetail(topic.topicId, topic.content)
}
