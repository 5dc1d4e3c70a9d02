/*
 * Toggles the like state of one moment when its like control fires. The view and local count are
 * updated first, and the presenter's like or unlike call follows.
 */
package app.moments.post

import android.widget.ImageView
import android.widget.TextView
import io.reactivex.functions.Consumer
import me.zennerel.simple.moments.model.Moment

class LikeToggleConsumer(private val presenter: MomentsPresenter, private val moment: Moment, private val likeIcon: ImageView, private val likesText: TextView) : Consumer<Any> {
    @Throws(Exception::class)
    override fun accept(o: Any) {
        // Attitude 1 marks the moment as liked by the current user. Any other value takes the like
        // branch.
        if (moment.attitude == 1) {
            //已经点赞
            moment.attitude = 0
            presenter.setUnlikedStyle(likeIcon, likesText)
            // The lowered count is clamped at zero on screen and in the model, so 0 stays 0.
            presenter.setLikeCount(likesText, presenter.clampNonNegative(moment.likersTotal - 1))
            moment.likersTotal = presenter.clampNonNegative(moment.likersTotal - 1)
            presenter.unlikeMoment(moment.momentId)
        } else {
            //点赞
            // A running scale animation is cancelled before a new one replaces it, so two never
            // run on one icon.
            presenter.ivAnimator?.cancel()
            presenter.ivAnimator = presenter.createScaleAnimator(likeIcon)
            presenter.ivAnimator?.start()
            moment.attitude = 1
            presenter.setLikedStyle(likeIcon, likesText)
            // The text is set to the incremented value before the model is incremented, so both
            // show the same number, e.g. 4 becomes 5.
            presenter.setLikeCount(likesText, moment.likersTotal + 1)
            moment.likersTotal++
            presenter.likeMoment(moment.momentId, moment)
        }

    }
}
