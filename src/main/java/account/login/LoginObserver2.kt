/*
 * Handles the user model after login. It hides loading, then opens CompleteUserProfileActivity
 * when state is 0 and otherwise calls logoutAndFinish.
 */
package account.login

import android.content.Intent
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import me.zennerel.simple.account.activity.CompleteUserProfileActivity
import me.zennerel.simple.userinfo.model.PWUserModel

internal class LoginObserver2(private val presenter: LoginPresenter) : Observer<PWUserModel> {
    override fun onComplete() {
    }

    override fun onSubscribe(d: Disposable) {
        presenter.addDisposable(d)
    }


    override fun onNext(userModel: PWUserModel) {
        presenter.view?.hideLoading()
        if (userModel.state == 0) {
            val intent = Intent(
                    presenter.view,
                    CompleteUserProfileActivity::class.java)
            presenter.view?.startActivity(intent)
        } else {
            presenter.logoutAndFinish()
        }
    }

    override fun onError(e: Throwable) {
        presenter.view?.hideLoading()
        // Error code 40101 returns from the block without a message. Every other code shows the
        // same fixed text that is passed as the fallback.
        presenter.toastError(presenter.view, e, "登录信息已失效，请重新登录", block = {
            if (it.error_code == 40101) {
                return@toastError
            }
            presenter.view?.showMessage("登录信息已失效，请重新登录")
        })
    }
}
