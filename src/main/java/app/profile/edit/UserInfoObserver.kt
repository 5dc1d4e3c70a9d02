/*
 * Follows one profile load for UserInfoPresenter, showing and hiding loading on a UserInfoActivity
 * view only while it is alive. It adds its subscription to the presenter's compositeDisposable. On
 * success it shows the tabs and hands the model to setUserModel. On failure it falls back to a
 * cached model or the empty state.
 */
package app.profile.edit

import android.content.Context
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import me.zennerel.simple.userinfo.activity.UserInfoActivity
import me.zennerel.simple.userinfo.model.PWUserModel

class UserInfoObserver(private val presenter: UserInfoPresenter, private val userId: Int) : Observer<PWUserModel> {

    override fun onSubscribe(disposable: Disposable) {
        val view = this.presenter.view
        // The loading indicator is shown only for a live UserInfoActivity, but the disposable is
        // tracked either way.
        if (view is UserInfoActivity && view.isActivityAlive(view)) {
            view.showLoading(false)
        }
        this.presenter.compositeDisposable.add(disposable)
    }

    override fun onNext(data: PWUserModel) {
        val view = this.presenter.view
        if (view is UserInfoActivity) {
            view.showTabs()
        }
        this.presenter.setUserModel(data)
    }

    override fun onError(throwable: Throwable) {
        val view = this.presenter.view
        if (view is UserInfoActivity) {
            if (view.isActivityAlive(view)) {
                view.hideLoading()
                this.presenter.toastError(this.presenter.view as Context, throwable, "网络请求失败")
            }
            val brief = this.presenter.brief
            // The cache counts only when the brief is for this same user; for example, a brief
            // with userId 7 and a load for 7 that already has photos shows the cached model.
            if (brief != null && brief.userId == this.userId) {
                val userModel = this.presenter.user
                // A missing cached user also reads as null photos here, so it leads to the empty
                // state.
                if (userModel?.photos == null) {
                    view.addOffsetListener()
                    view.showEmptyState()
                } else {
                    this.presenter.showCachedUserModel()
                }
            } else {
                view.showEmptyState()
            }
        }
    }

    override fun onComplete() {
        val view = this.presenter.view
        if (view is UserInfoActivity && view.isActivityAlive(view)) {
            view.hideLoading()
        }
    }
}
