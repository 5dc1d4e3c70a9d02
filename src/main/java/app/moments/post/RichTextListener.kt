/*
 * Forwards taps on spans, operation links, live rooms and URLs in a RichTextView to the
 * MomentsPresenter, dropping null or empty values; FM taps do nothing.
 */
package app.moments.post

import me.zennerel.simple.moments.widget.RichTextView

class RichTextListener(val presenter: MomentsPresenter) : RichTextView.OnRichTextClickListener {

    override fun onSpanClick(type: Int, content: String?) {
        presenter.handleSpanClick(type, content)
    }

    override fun onOperationClick(url: String?) {
        if (!url.isNullOrEmpty()) {
            // The empty check above already rules out null, so the fallback to "" is never taken.
            presenter.openWebPage(url ?: "")
        }
    }

    override fun onFmClick(id: String?) {
    }

    override fun onLiveClick(roomId: String?) {
        if (!roomId.isNullOrEmpty()) {
            presenter.openLive(roomId ?: "")
        }
    }

    override fun onUrlClick(url: String?) {
        if (!url.isNullOrEmpty()) {
            presenter.openBrowser(url ?: "")
        }
    }
}
