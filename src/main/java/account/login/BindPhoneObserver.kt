/*
 * Handles the server reply to the bindMobile request sent by CaptchaPresenter.sendCaptcha. Loading
 * shows on subscribe and hides on either outcome, and the subscription joins the presenter's
 * shared disposables. Only a success with source "3" saves the number and closes the screen with
 * RESULT_OK.
 */
package account.login

import android.app.Activity
import android.text.TextUtils
import app.chat.im.AppUtils
import app.cache.db.dao.AccountRepository
import app.cache.db.dao.UserCache
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import me.zennerel.simple.SimpleApp
import org.json.JSONObject

internal class BindPhoneObserver(private val presenter: CaptchaPresenter, private val source: String,
                                 private val phoneNumber: String) : Observer<JSONObject> {

    override fun onSubscribe(d: Disposable) {
        presenter.view?.showLoading(false)
        CaptchaPresenter.getDisposables(presenter).add(d)
    }

    override fun onNext(jsonObject: JSONObject) {
        presenter.view?.hideLoading()
        // Any other source only hides the loading indicator, so nothing is saved and the screen
        // stays open.
        if (source == "3") {
            val userId = SimpleApp.instance.currentUserId

            // Login info is updated only for a nonempty number and a nonzero user id, but the
            // cache update below runs in every case.
            if (!TextUtils.isEmpty(phoneNumber) && userId != 0) {
                if (phoneNumber.contains(":")) {
                    // "areaCode:number"
                    val parts = phoneNumber
                            .split(":".toRegex())
                            .dropLastWhile { it.isEmpty() }
                            .toTypedArray()
                    // For "852:91234567", parts[0] is "852" and parts[1] is "91234567", passed as
                    // number then area code.
                    AccountRepository.updateAccountLoginInfo(userId, parts[1], parts[0])
                            .subscribe(ColonBindConsumer)
                } else {
                    // A number without a colon is stored whole, with "86" as the area code
                    // argument.
                    AccountRepository.updateAccountLoginInfo(userId, phoneNumber, "86").subscribe(DefaultBindConsumer)
                }
            }
            val finalPhone = AppUtils.removeChinaCode(phoneNumber)
            UserCache.updateMobile(finalPhone).subscribe(PhoneSaveConsumer)
            presenter.view?.setResult(Activity.RESULT_OK)
            presenter.view?.finish()
        }
    }

    override fun onError(e: Throwable) {
        presenter.view?.hideLoading()
        presenter.toastError(presenter.view, e, "该手机号已被绑定")
    }

    override fun onComplete() {

    }

}
