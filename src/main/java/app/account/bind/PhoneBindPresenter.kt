/*
 * Drives phone binding on the account info screen. registerEvents must run first, because it loads
 * the current user, builds the captcha helper and subscribes to refresh and countdown events.
 * requestBindSms leads through SendCodeObserver to captcha verification. A passed captcha returns
 * through GeetestCallback into requestSmsCode, which either sends an SMS or reuses a countdown
 * that is under 60 seconds old. The verify screen returns under request code 3, which reloads the
 * user and refreshes the shown number.
 */
package app.account.bind

import account.captcha.CaptchaManager
import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import app.chat.im.AppUtils
import app.event.EventBus
import app.event.Transformers
import app.location.NetworkUtils
import app.network.api.ApiClient
import app.request.RequestParams
import app.cache.db.dao.UserCache
import app.web.bridge.BasePresenter
import com.geetest.sdk.GT3GeetestUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import me.zennerel.simple.R
import me.zennerel.simple.SimpleApp
import me.zennerel.simple.account.activity.VerifyCaptchaActivity
import me.zennerel.simple.account.event.CaptchaCountdownTimeEvent
import me.zennerel.simple.setting.activity.AccountInfoActivity
import me.zennerel.simple.userinfo.event.RefreshPhoneNumberEvent
import me.zennerel.simple.userinfo.model.PWUserModel

class PhoneBindPresenter(private val activity: AccountInfoActivity) : BasePresenter<AccountInfoActivity>(activity) {
    /**
     * Null until initSmsHelper runs with a view attached; until then, calls made through it are
     * skipped.
     */
    internal var smsHelper: CaptchaManager? = null
    internal var geetestUtils: GT3GeetestUtils? = null
    /**
     * Reset when a different number is requested, so that number always gets a fresh send.
     */
    internal var codeSent: Boolean = false
    /**
     * Epoch milliseconds of the last code, set on send and overwritten by countdown events.
     */
    internal var lastCodeTime: Long = 0
    var bindSource: Int = 0
    internal var selfUser = PWUserModel()
    private var lastMobile: String = ""

    fun getDisposables(): CompositeDisposable {
        return compositeDisposable
    }

    fun onNextClick() {
        if (hasMobile()) {
            showBoundPhoneDialog()
        } else {
            view?.showToast(R.string.pw_tips_enter_phone_number)
        }
    }

    /**
     * Loads the current user on the main thread. UserInfoObserver stores it and updates the
     * display, or closes the screen on error.
     */
    fun fetchUserInfo() {
        UserCache.loadCurrentUser()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(UserInfoObserver(this))
    }

    fun dismissAndFinish() {
        view?.hideLoading()
        view?.finish()
    }

    /**
     * Until the first load returns, selfUser is a default model.
     */
    fun hasMobile(): Boolean {
        return !TextUtils.isEmpty(selfUser.mobile)
    }

    fun showBoundPhoneDialog() {
        view?.showBoundPhoneDialog(selfUser.mobile)
    }

    fun onDestroy() {
        dispose()
    }

    fun updateBoundPhone() {
        if (hasMobile()) {
            view?.setPhoneBound(AppUtils.formatMaskedPhone(selfUser.mobile))
        } else {
            view?.showBindStatus()
        }
    }

    /**
     * With no view attached nothing is built; otherwise GeetestCallback becomes the helper's
     * listener.
     */
    fun initSmsHelper() {
        val activity = view
        if (activity != null) {
            geetestUtils = GT3GeetestUtils(activity)
            if (geetestUtils != null) {
                smsHelper = CaptchaManager(activity, geetestUtils!!, compositeDisposable)
                smsHelper?.onRequestSMSListener = GeetestCallback(this)
            }
        }
    }

    fun registerEvents() {
        fetchUserInfo()
        initSmsHelper()
        // Refresh events reload the user, and errors on this stream are ignored.
        compositeDisposable.add(
            EventBus.getInstance()
                .observe(RefreshPhoneNumberEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(RefreshPhoneConsumer(this), IgnoreErrorConsumer)
        )
        // Countdown events move the resend window to the latest code.
        addDisposable(
            EventBus.getInstance().observe(CaptchaCountdownTimeEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(CaptchaCountdownConsumer(this))
        )
    }

    /**
     * Example: a code sent 15000 ms ago leaves 60000 - 15000 = 45000. Once the window has passed,
     * the result is negative.
     */
    fun getRemainingCountdown(timestamp: Long): Long {
        return 60000 - (System.currentTimeMillis() - timestamp)
    }

    /**
     * Stops with a toast when offline. Otherwise it posts the number, the normalized source,
     * account type 4 and the unbind flag.
     */
    fun requestBindSms(phoneNumber: String, unbind: Boolean) {
        if (!NetworkUtils.isNetworkAvailable(view)) {
            view?.showToast(R.string.pw_tips_network_unavailable_error)
            return
        }
        val params = RequestParams.create()
        params.put("mobile", phoneNumber)
        params.put("source", AppUtils.normalizeCode(bindSource))
        params.put("accountType", 4)
        params.put("unBinded", unbind)
        val body = params.toRequestBody()
        ApiClient.apiService
            .submitCaptcha(body)
            .compose(Transformers.jsonSchedulerTransformer())
            .subscribe(SendCodeObserver(this, unbind))
    }

    fun requestSmsCode(
        phoneNumber: String,
        unbind: Boolean,
        challenge: String,
        validate: String,
        seccode: String
    ) {
        // A changed number voids the earlier send for the reuse check below.
        if (phoneNumber != lastMobile) {
            codeSent = false
        }
        lastMobile = phoneNumber
        // Reuse the running countdown instead of requesting a new code
        if (codeSent && System.currentTimeMillis() - lastCodeTime < 60000) {
            // Example: a code sent 20000 ms ago reopens the verify screen with 40000 ms left and
            // sends nothing.
            this.openVerifyCaptchaWithSelfPhone(
                this.bindSource,
                this.getRemainingCountdown(this.lastCodeTime),
                unbind
            )
            return
        }
        // Carries the bind fields plus the current user id and the three captcha results.
        val params = RequestParams.create()
        params.put("mobile", phoneNumber)
        params.put("source", AppUtils.normalizeCode(bindSource))
        params.put("accountType", 4)
        params.put("unBinded", unbind)
        params.put("userId", SimpleApp.instance.currentUserId)
        params.put("geetest_challenge", challenge)
        params.put("geetest_validate", validate)
        params.put("geetest_seccode", seccode)
        val body = params.toRequestBody()
        ApiClient.apiService
            .sendSms(body)
            .compose(Transformers.jsonSchedulerTransformer())
            .subscribe(CaptchaSendObserver(this, unbind))
    }

    /**
     * The countdown is passed in milliseconds, and the result comes back under requestCode.
     */
    fun openVerifyCaptcha(
        bindSource: Int,
        phoneNumber: String,
        requestCode: Int,
        countdownTime: Long,
        unbind: Boolean
    ) {
        val intent = Intent(view, VerifyCaptchaActivity::class.java)
        intent.putExtra(
            "what_intent",
            AppUtils.normalizeCode(bindSource)
        )
        intent.putExtra(
            "intentPhoneNumber",
            phoneNumber
        )
        intent.putExtra(
            "intentCountdownTime",
            countdownTime
        )
        intent.putExtra(
            "intentUnbind",
            unbind
        )
        view?.startActivityForResult(intent, requestCode)
    }

    /**
     * Request code 3 is the one handleActivityResult reacts to.
     */
    fun openVerifyCaptchaWithSelfPhone(bindSource: Int, countdownTime: Long, unbind: Boolean) {
        openVerifyCaptcha(bindSource, selfUser.mobile, 3, countdownTime, unbind)
    }

    /**
     * Non-OK results and other request codes are ignored.
     */
    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        if (requestCode == 3) {
            this.fetchUserInfo()
        }
    }
}
