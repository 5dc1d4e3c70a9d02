/*
 * Handles one page of comments for the detail screen and writes it into the presenter's adapter
 * and paging state. A first page (nextCursor 0) replaces the list and scrolls to the top. A later
 * page is appended after the adapter drops a duplicate entry. Each page's next and end values
 * become nextCursor and startIndex for the following request, so pages have to be applied in
 * order.
 */
package app.moments.post

import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import me.zennerel.simple.moments.model.CommentsModel

class CommentsObserver(private val presenter: MomentsDetailPresenter, private val refresh: Boolean) : Observer<CommentsModel> {

    override fun onSubscribe(d: Disposable) {
        presenter.disposables.add(d)
        // loadingReplies stays true while the request runs; onError and onComplete set it back to false.
        presenter.loadingReplies = true
    }

    override fun onNext(data: CommentsModel) {
        presenter.activity.stopRefreshing()
        presenter.adapter.hasMore = data.hasMore
        if (refresh) {
            presenter.adapter.clearComments()
        }
        // nextCursor still holds the cursor that was used for this request, because it is only
        // updated at the end of onNext.
        if (presenter.nextCursor == 0) {
            presenter.activity.scrollToPosition(0)
            presenter.showParentComments = data.isShowParent
            presenter.adapter.setComments(data.comments, data.topComment)
        } else {
            presenter.adapter.removeDuplicateComment()
            // The guard stops notifyItemChanged from receiving -1 when the adapter has no items.
            if (presenter.adapter.itemCount - 1 >= 0) {
                presenter.adapter.notifyItemChanged(presenter.adapter.itemCount - 1)
            }
            presenter.adapter.commentsAdapter?.addComments(data.comments)
        }
        presenter.nextCursor = data.next
        presenter.startIndex = data.end
    }

    override fun onError(e: Throwable) {
        presenter.loadingReplies = false
        presenter.activity.stopRefreshing()
        presenter.toastError(presenter.view, e, "获取数据失败")
    }

    override fun onComplete() {
        presenter.loadingReplies = false
    }
}
