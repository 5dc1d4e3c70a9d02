/*
 * Handles the bindMobile reply from sendChangePhoneCaptcha. Unlike BindPhoneObserver it checks no
 * source, so every success shows a message, saves the number to login info and the user cache, and
 * finishes with RESULT_OK. Failure hides loading and toasts the error.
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

internal class ChangePhoneObserver(private val presenter: CaptchaPresenter,
                                   private val phoneNumber: String) : Observer<JSONObject> {

    override fun onSubscribe(d: Disposable) {
        presenter.view?.showLoading(false)
        CaptchaPresenter.getDisposables(presenter).add(d)
    }

    override fun onNext(jsonObject: JSONObject) {
        presenter.view?.hideLoading()
        presenter.view?.showMessage("手机号更换成功")
        val userId = SimpleApp.instance.currentUserId

        // Skipped for an empty number or a zero user id, while the cache update below still runs.
        if (!TextUtils.isEmpty(phoneNumber) && userId != 0) {
            if (phoneNumber.contains(":")) {
                // "areaCode:number"
                val parts = phoneNumber.split(":".toRegex())
                        .dropLastWhile { it.isEmpty() }
                        .toTypedArray()

                AccountRepository
                        .updateAccountLoginInfo(userId, parts[1], parts[0])
                        .subscribe(ColonRebindConsumer)
            } else {
                // A number without a colon is stored whole, with "86" as the area code argument.
                AccountRepository.updateAccountLoginInfo(userId, phoneNumber, "86")
                        .subscribe(DefaultRebindConsumer)
            }
        }
        val finalPhone = AppUtils.removeChinaCode(phoneNumber)
        UserCache.updateMobile(finalPhone).subscribe(PhoneStoreConsumer)

        presenter.view?.setResult(Activity.RESULT_OK)
        presenter.view?.finish()
    }


    override fun onError(throwable: Throwable) {
        presenter.view?.hideLoading()
        presenter.toastError(presenter.view, throwable, "验证码错误，请重新输入")
    }

    override fun onComplete() {

    }

}
