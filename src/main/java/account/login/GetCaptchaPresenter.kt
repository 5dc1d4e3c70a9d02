/*
 * Runs the flow that sends a phone verification code. startSession records sourceType, subscribes
 * to countdown events and builds the Geetest helpers, whose listener calls verifyAndSendCode.
 * sendSmsCode checks the number and the network, then posts submitCaptcha, and SmsRequestObserver
 * starts verification on success. verifyAndSendCode posts sendSms with the Geetest tokens, and
 * CaptchaSendObserver2 handles the reply. The observers and CountdownEventConsumer write
 * canReuseCode and the send timestamps back here, and verifyAndSendCode reads them to skip a new
 * request inside the 60-second window.
 */
package account.login

import android.annotation.SuppressLint
import android.telephony.TelephonyManager
import account.captcha.CaptchaManager
import app.chat.im.AppUtils
import app.chat.im.PreferenceHelper
import app.chat.im.ValidationUtil
import app.event.EventBus
import app.event.Transformers
import app.location.NetworkUtils
import app.network.api.ApiClient
import app.request.RequestParams
import app.web.bridge.BasePresenter
import com.geetest.sdk.GT3GeetestUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import me.zennerel.simple.R
import me.zennerel.simple.SimpleApp
import me.zennerel.simple.account.activity.GetCaptchaActivity
import me.zennerel.simple.account.event.CaptchaCountdownTimeEvent

class GetCaptchaPresenter(activity: GetCaptchaActivity) : BasePresenter<GetCaptchaActivity>(activity) {

    /**
     * Null until startSession finds a live view; callers use safe calls, so dialog dismissal and
     * verification are skipped while it is null.
     */
    var geetestUtils: GT3GeetestUtils? = null
    var captchaManager: CaptchaManager? = null
    var telephonyManager: TelephonyManager? = null
    /**
     * Set true by a successful sendSms and false by its failure; it is also cleared when the
     * joined number changes.
     */
    var canReuseCode = false
    /**
     * Epoch milliseconds of the last send for sourceType 5. At 0 the elapsed time is huge, so the
     * reuse check fails.
     */
    var voiceSentTime = 0L
    var smsSentTime = 0L
    /**
     * Joined number from the previous verifyAndSendCode call, used only to detect that the number
     * changed.
     */
    private var lastWholePhone = ""
    var simPhoneNumber = ""
    /**
     * Stays -1 until startSession runs. It picks the timestamp that the reuse check and
     * CaptchaSendObserver2 use.
     */
    var sourceType = -1

    /**
     * Events are observed on the Android main thread, and the subscription is registered through
     * addDisposable.
     */
    private fun subscribeCountdownEvents() {
        val disposable = EventBus.getInstance().observe(CaptchaCountdownTimeEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(CountdownEventConsumer(this))
        addDisposable(disposable)
    }

    fun release() {
        dispose()
        // Disposes the subscriptions first, then tears down the Geetest helper.
        geetestUtils?.destory()
    }

    @SuppressLint("MissingPermission", "HardwareIds")
    override fun onPermissionGranted(requestCode: Int) {
        super.onPermissionGranted(requestCode)
        if (requestCode == 2311) {
            simPhoneNumber = telephonyManager?.line1Number ?: ""
            // Only a 14-character "+86" number is prefilled, with the prefix removed:
            // "+8613800000000" becomes "13800000000".
            if (simPhoneNumber.startsWith("+86") && simPhoneNumber.length == 14) {
                view?.setPhoneNumber(simPhoneNumber.substring(3))
            }
        }
    }

    override fun onPermissionDenied(requestCode: Int) {
        super.onPermissionDenied(requestCode)
        if (requestCode == 2311) {
            // Denying request 2311 clears any stored SIM number and writes false under
            // "sign_in_permission".
            simPhoneNumber = ""
            PreferenceHelper.putBoolean(view, "sign_in_permission", false)
        }
    }

    /**
     * sourceType must be set here before any send. Both Geetest helpers exist only if
     * the view is still present; the event subscription starts either way.
     */
    fun startSession(fromSource: Int) {
        this.sourceType = fromSource
        subscribeCountdownEvents()
        val view = view ?: return
        geetestUtils = GT3GeetestUtils(view)
        geetestUtils?.let {
            captchaManager = CaptchaManager(view, it, compositeDisposable)
            captchaManager?.onRequestSMSListener = GeetestListener(view, this)
        }
    }

    /**
     * Preflight request without userId or Geetest tokens, and with no reuse check. The actual send
     * happens later through verifyAndSendCode.
     */
    fun sendSmsCode(countryCode: String, phoneNumber: String, unBinded: Boolean) {
        if (!ValidationUtil.isValidPhone(countryCode, phoneNumber)) {
            view?.showInvalidPhoneDialog()
            return
        }
        if (!NetworkUtils.isNetworkAvailable(view)) {
            view?.showToast(R.string.network_unavailable_error)
            return
        }
        val requestParams = RequestParams.create()
        requestParams.put("mobile", AppUtils.joinPhoneNumber(countryCode, phoneNumber))
        requestParams.put("source", AppUtils.normalizeCode(sourceType))
        requestParams.put("accountType", 4)
        requestParams.put("unBinded", unBinded)
        val wrapParams = requestParams.toRequestBody()
        ApiClient.apiService.submitCaptcha(wrapParams)
                .compose(Transformers.jsonSchedulerTransformer())
                .subscribe(SmsRequestObserver(this, unBinded))
    }

    fun verifyAndSendCode(countryCode: String, phoneNumber: String, unBinded: Boolean, geetestChallenge: String, geetestValidate: String, geetestSeccode: String) {
        if (!ValidationUtil.isValidPhone(countryCode, phoneNumber)) {
            view?.showInvalidPhoneDialog()
            return
        }
        if (!NetworkUtils.isNetworkAvailable(view)) {
            view?.showToast(R.string.network_unavailable_error)
            return
        }
        val wholePhoneNumber = AppUtils.joinPhoneNumber(countryCode, phoneNumber)
        // Reuse is cancelled when the number changes, so a code sent to one number never lets a
        // request for another number be skipped.
        if (lastWholePhone != wholePhoneNumber) {
            canReuseCode = false
        }
        lastWholePhone = wholePhoneNumber
        // While the last code for this number is still counting down, reuse it instead of requesting a new one
        if (canReuseCode) {
            // Example: with sourceType 3 and smsSentTime 20000 ms ago, the view opens verification
            // with 40000 ms left. Any sourceType other than 3 or 5 always makes a new request.
            if (sourceType == 3 && System.currentTimeMillis() - smsSentTime < 60000L) {
                view?.navigateToVerify(remainingCountdown(smsSentTime), unBinded)
                return
            }
            if (sourceType == 5 && System.currentTimeMillis() - voiceSentTime < 60000L) {
                view?.navigateToVerify(remainingCountdown(voiceSentTime), unBinded)
                return
            }
        }
        val requestParams = RequestParams.create()
        requestParams.put("mobile", wholePhoneNumber)
        requestParams.put("source", AppUtils.normalizeCode(sourceType))
        requestParams.put("accountType", 4)
        requestParams.put("unBinded", unBinded)
        // The server receives the app's currentUserId as userId.
        requestParams.put("userId", SimpleApp.instance.currentUserId)
        requestParams.put("geetest_challenge", geetestChallenge)
        requestParams.put("geetest_validate", geetestValidate)
        requestParams.put("geetest_seccode", geetestSeccode)
        val wrapParams = requestParams.toRequestBody()
        ApiClient.apiService.sendSms(wrapParams)
                .compose(Transformers.jsonSchedulerTransformer())
                .subscribe(CaptchaSendObserver2(this, unBinded))
    }

    /**
     * Milliseconds left in the 60-second window, for example a code sent 45000 ms ago leaves
     * 15000. The result is positive only because both callers check elapsed < 60000 first.
     */
    private fun remainingCountdown(lastCodeSentTime: Long): Long {
        return 60000L - (System.currentTimeMillis() - lastCodeSentTime)
    }

}
