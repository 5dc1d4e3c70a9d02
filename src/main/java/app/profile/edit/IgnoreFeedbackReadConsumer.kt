/*
 * Ignores each FeedbackReadEvent; UserMinePresenter passes it only so that the subscription can
 * also carry an error handler.
 */
package app.profile.edit

import io.reactivex.functions.Consumer
import me.zennerel.simple.userinfo.event.FeedbackReadEvent

internal object IgnoreFeedbackReadConsumer : Consumer<FeedbackReadEvent> {
    override fun accept(unused: FeedbackReadEvent) {
    }
}
