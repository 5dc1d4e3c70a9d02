/*
 * A function object that builds a new TopicOptionPresenter for the activity each time it is
 * invoked.
 */
package app.moments.listener

import app.moments.post.TopicOptionPresenter
import me.zennerel.simple.moments.activity.MomentsOptionTopicActivity

class MomentsOptionTopicPresenterFactory(private val activity: MomentsOptionTopicActivity) : () -> TopicOptionPresenter {

    override fun invoke(): TopicOptionPresenter {
        return TopicOptionPresenter(activity)
    }
}
