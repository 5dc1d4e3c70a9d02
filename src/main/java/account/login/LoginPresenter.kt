/*
 * Drives the SMS-code login screen. initGeetest must run first: it builds the Geetest utilities
 * and CaptchaManager and routes validation results to requestSmsCodeWithGeetest; without it
 * geetestHelper stays null and a successful first request starts no verification. requestSmsCode
 * sends a first request whose SmsCodeObserver starts Geetest verification, and the validated send
 * goes through CaptchaObserver, which starts the countdown. loginWithCaptcha exchanges the entered
 * code for tokens in LoginObserver, which calls afterLogin to send device info and ends in
 * LoginObserver2. The observers register their subscriptions with the presenter's disposables.
 */
package account.login

import account.captcha.CaptchaManager
import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.telephony.TelephonyManager
import android.text.TextUtils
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
import me.zennerel.simple.account.activity.VerificationCodeLoginActivity
import me.zennerel.simple.account.event.CaptchaCountdownTimeEvent
import me.zennerel.simple.core.device.DeviceHelper
import me.zennerel.simple.setting.event.VersionEvent
import navigation.MainNavigator
import app.chat.im.AppUtils
import app.chat.im.PreferenceHelper
import app.chat.im.ValidationUtil
import java.util.Locale

internal class LoginPresenter(activity: VerificationCodeLoginActivity) :BasePresenter<VerificationCodeLoginActivity>(activity){

    /**
     * Looked up on the first grant of request 2311 and reused afterwards.
     */
    var telephonyManager:TelephonyManager?=null
    /**
     * Set by initGeetest only when the view exists; SmsCodeObserver starts verification through
     * it.
     */
    var geetestHelper: CaptchaManager? =null
    /**
     * Also set in initGeetest; CaptchaObserver closes its dialog on both success and error.
     */
    var geetestUtils: GT3GeetestUtils? = null
    /**
     * Line number read on permission grant, reset to empty on denial; never null.
     */
    private var line1Number: String = ""

    /**
     * Disposes through the base class, then destroys the Geetest utilities, which does nothing if
     * initGeetest never created them.
     */
    internal fun dismissDialog() {
        dispose()
        geetestUtils?.destory()
    }

    /**
     * Countdown events are subscribed even when the view is gone; the Geetest objects are built
     * only with a live view, and CaptchaManager receives compositeDisposable.
     */
    fun initGeetest() {
        subscribeCaptchaEvents()
        val activity=view
        if(activity!=null){
            geetestUtils= GT3GeetestUtils(activity)
            geetestUtils?.let {
                geetestHelper = CaptchaManager(activity,it, compositeDisposable)
                geetestHelper?.onRequestSMSListener = GeetestCallbackImpl(activity,this)
            }

        }
    }

    internal fun subscribeCaptchaEvents() {
        // A VersionEvent is posted on the bus before the countdown subscription is made.
        EventBus.getInstance().post(VersionEvent())
        // Countdown events are delivered on the main thread to CaptchaEventFilter, and the
        // subscription is kept through addDisposable.
        val disposable = EventBus.getInstance().observe(CaptchaCountdownTimeEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(CaptchaEventFilter)
        addDisposable(disposable)
    }


    /**
     * Clears the current user before opening the main screen, then finishes this activity.
     */
    internal fun logoutAndFinish() {
        SimpleApp.instance.setUpCurrentUser(null)
        MainNavigator.create().openMain(view)
        view?.finish()
    }

    /**
     * Only request code 2311 is handled; a missing line number becomes an empty string.
     */
    @SuppressLint("MissingPermission", "HardwareIds")
    override fun onPermissionGranted(requestCode: Int) {
        super.onPermissionGranted(requestCode)
        if (requestCode == 2311) {
            // Reuses the cached manager and asks the view for the telephony service only when none
            // is stored yet.
            telephonyManager = telephonyManager ?: view?.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
            line1Number = telephonyManager?.line1Number ?: ""
            // Prefills only numbers of the form +86 plus 11 digits: 3 + 11 = 14 characters, and
            // substring(3) drops the prefix, leaving the 11 digits.
            if (line1Number.startsWith("+86") && line1Number.length == 14) {
                view?.setPhoneNumber(line1Number.substring(3))
            }
            // The SMS observer is registered whether or not a number was prefilled.
            view?.registerSmsObserver()
        }
    }

    /**
     * On denial of request 2311, forgets the line number and stores false under
     * sign_in_permission.
     */
    override fun onPermissionDenied(requestCode: Int) {
        super.onPermissionDenied(requestCode)
        if (requestCode == 2311) {
            line1Number = ""
            PreferenceHelper.putBoolean(
                view,
                "sign_in_permission",
                false
            )
        }

    }

    /**
     * 请求短信验证码 */
    fun requestSmsCode(countryCode: String, phoneNumber: String, isUnbinded: Boolean) {
        // Checks run in order: an invalid phone shows a dialog, then a missing network shows a
        // toast; either one returns before any request is built.
        if (!ValidationUtil.isValidPhone(countryCode, phoneNumber)) {
            view?.showInvalidPhoneDialog()
            return
        }
        if (!NetworkUtils.isNetworkAvailable(view)) {
            view?.showToast(R.string.network_unavailable_error)
            return
        }

        val params = RequestParams.create()
        // The mobile field is the joined country code and number; isUnbinded is sent as unBinded.
        params.put("mobile", AppUtils.joinPhoneNumber(countryCode, phoneNumber))
        params.put("source", 9)
        params.put("accountType", 4)
        params.put("unBinded", isUnbinded)
        val requestBody = params.toRequestBody()

        // SmsCodeObserver registers the subscription and, on success, starts Geetest verification
        // with the same flag.
        ApiClient.apiService.submitCaptcha(requestBody)
            .compose(Transformers.jsonSchedulerTransformer()).subscribe(SmsCodeObserver(this,isUnbinded))

    }

    /**
     * 请求短信验证码
     */
    fun requestSmsCodeWithGeetest(
        countryCode: String,
        phoneNumber: String,
        isUnbinded: Boolean,
        geetestChallenge: String,
        geetestValidate: String,
        geetestSeccode: String
    ) {
        // Same phone and network guards as requestSmsCode, in the same order.
        if (!ValidationUtil.isValidPhone(countryCode, phoneNumber)) {
            view?.showInvalidPhoneDialog()
            return
        }
        if (!NetworkUtils.isNetworkAvailable(view)) {
            view?.showToast(R.string.network_unavailable_error)
            return
        }
        val params = RequestParams.create()
        params.put("mobile", AppUtils.joinPhoneNumber(countryCode, phoneNumber))
        params.put("source", 9)
        // Unlike the first request, this one sends the current user id and the three Geetest
        // values, and no accountType.
        params.put("userId", SimpleApp.instance.currentUserId)
        params.put("unBinded", isUnbinded)
        params.put("geetest_challenge", geetestChallenge)
        params.put("geetest_validate", geetestValidate)
        params.put("geetest_seccode", geetestSeccode)
        val requestBody = params.toRequestBody()
        // CaptchaObserver posts the countdown event, closes the Geetest dialog and starts a
        // 60-second countdown.
        ApiClient.apiService
            .sendSms(requestBody).compose(Transformers.jsonSchedulerTransformer())
            .subscribe(CaptchaObserver(this))
    }



    /**
     * 用户使用验证码登录
     */
    fun loginWithCaptcha(
        countryCode: String,
        phoneNumber: String,
        captcha: String
    ) {
        // Builds the code-grant login body; unlike the SMS requests, no phone or network check
        // runs first.
        val params = RequestParams.create()
        params.put("grant_type", "code")
        params.put("client_id", "YOUR_CLIENT_ID")
        params.put("client_secret", "YOUR_CLIENT_SECRET")
        params.put("mobile", AppUtils.joinPhoneNumber(countryCode, phoneNumber))
        params.put("code", captcha)
        val requestBody = params.toRequestBody()
        // The response is a PWTokenModel; LoginObserver stores the tokens and continues with
        // afterLogin.
        ApiClient.apiService
            .login(requestBody).compose(Transformers.schedulerTransformer())
            .subscribe(LoginObserver(this,countryCode,phoneNumber))
    }

    /**
     * 发送添加设备信息的请求. */
    fun sendDeviceInfo(countryCode: String, phoneNumber: String) {
        // Builds semicolon-separated key=value pairs, e.g.
        // "platform=1;appVersion=10000;osVersion=30;...", with isp last and no trailing semicolon.
        val extension = StringBuilder()
        extension.append("platform=1;")
        extension.append("appVersion=10000;")
        extension.append("osVersion=" + Build.VERSION.SDK_INT + ";")
        extension.append("deviceId=" + SimpleApp.instance.deviceId + ";")
        extension.append("deviceType=" + Build.MODEL + "," + Build.VERSION.SDK_INT + ";")
        extension.append("approach=" + NetworkUtils.getNetworkType(view) + ";")
        val lat = PreferenceHelper.getString(view, "geo_lat", "")
        val lon = PreferenceHelper.getString(view, "geo_lon", "")
        // geo is added only when a latitude is stored, as "geo=lat,lon;"; the longitude may still
        // be empty.
        if (!TextUtils.isEmpty(lat)) {
            val geo =
                String.format(Locale.getDefault(), "%s,%s", lat, lon)
            extension.append("geo=$geo;")
        }
        extension.append(
            "isp=" + DeviceHelper
                .getCarrierName(view)
        )
        // Fetches the OAuth user with the extension string, then maps the result through
        // PhoneLoginMapper and LoginSuccessMapper before LoginObserver2 receives it.
        ApiClient.apiService
            .getOauthUser(extension.toString(), 0)
            .flatMap(PhoneLoginMapper(countryCode, phoneNumber))
            .flatMap(LoginSuccessMapper(this))
            .compose(Transformers.schedulerTransformer())
            .subscribe(LoginObserver2(this))
    }

    companion object {

        /**
         * Called by LoginObserver once the tokens are stored; it only forwards to sendDeviceInfo.
         */
        internal fun afterLogin(presenter: LoginPresenter, countryCode: String, phoneNumber: String) {
            presenter.sendDeviceInfo(countryCode, phoneNumber)
        }
    }

}
