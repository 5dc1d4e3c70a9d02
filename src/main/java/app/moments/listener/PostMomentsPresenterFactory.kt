/*
 * A function object that creates a new PostMomentsPresenter for the given activity on each invoke.
 */
package app.moments.listener

import app.moments.post.PostMomentsPresenter
import me.zennerel.simple.moments.activity.PostMomentsActivity

class PostMomentsPresenterFactory(private val activity: PostMomentsActivity) : () -> PostMomentsPresenter {
    override fun invoke(): PostMomentsPresenter {
        return PostMomentsPresenter(activity)
    }
}
