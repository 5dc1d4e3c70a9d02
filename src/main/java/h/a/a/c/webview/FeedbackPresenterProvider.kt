/*
 * Wraps a GlobalWebViewActivity as a no-argument function that returns a FeedbackPresenter.
 * GlobalWebViewActivity passes it to lazy, so there it runs only once.
 */
package h.a.a.c.webview

import feedback.ui.FeedbackPresenter
import me.zennerel.simple.h5.activity.GlobalWebViewActivity

class FeedbackPresenterProvider(private val activity: GlobalWebViewActivity) : () -> FeedbackPresenter {

    /**
     * Each call builds a new presenter bound to the same activity.
     */
    override fun invoke(): FeedbackPresenter {
        return FeedbackPresenter(activity)
    }
}
