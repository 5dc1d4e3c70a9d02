/*
 * Drives the phone verification screen. Each request method builds a RequestParams body, calls one
 * ApiClient endpoint through the JSON scheduler transformer and hands the reply to a package
 * observer, which reads presenter state through the companion accessors. In the shown chain,
 * requestUnbind's success starts the SMS helper's verification. The Geetest callback then calls
 * verifyGeetest, whose success starts the countdown. verifyCaptcha checks the code, and
 * sendCaptcha or sendChangePhoneCaptcha submit the binding. initHelpers must run first, because
 * verifyType feeds the source of three requests.
 */
package account.login

import account.captcha.CaptchaManager
import app.chat.im.AppUtils
import app.chat.im.PreferenceHelper
import app.event.Transformers
import app.network.api.ApiClient
import app.request.RequestParams
import app.web.bridge.BasePresenter
import com.geetest.sdk.GT3GeetestUtils
import me.zennerel.simple.SimpleApp
import me.zennerel.simple.account.activity.VerifyCaptchaActivity

class CaptchaPresenter(activity: VerifyCaptchaActivity) : BasePresenter<VerifyCaptchaActivity>(activity) {

    /**
     * Created in initHelpers only while a view is attached and null otherwise, so every use is
     * null-safe.
     */
    private var geetestHelper: GT3GeetestUtils? = null
    private var smsHelper: CaptchaManager? = null

    /**
     * Stays -1 until initHelpers sets it. It is converted by AppUtils.normalizeCode for the source
     * parameter and read by observers through getVerifyType.
     */
    private var verifyType: Int = -1

    fun releaseGeetest() {
        // Cancels outstanding requests before the Geetest helper is torn down.
        dispose()
        geetestHelper?.destory()
    }

    fun initHelpers(verifyType: Int) {
        this.verifyType = verifyType
        view?.let { activity ->
            this.geetestHelper = GT3GeetestUtils(activity)
            this.geetestHelper?.let { helper ->
                this.smsHelper = CaptchaManager(activity, helper, compositeDisposable)
                // Once Geetest validation passes, this listener calls verifyGeetest with the
                // activity's current phone number.
                this.smsHelper?.onRequestSMSListener = GeetestCallbackImpl2(activity, this)
            }
        }

    }

    /**
     * 绑定手机
     */
    fun sendCaptcha(phoneNumber: String, captcha: String, isUnBinded: Boolean, source: String = "3") {
        // The default source "3" is the only value for which BindPhoneObserver saves the number
        // and finishes the screen.
        val params = RequestParams.create()
        params.put("mobile", phoneNumber)
        params.put("code", captcha)
        params.put("unBinded", isUnBinded)
        params.put("source", source)
        val body = params.toRequestBody()
        // Uses the same bindMobile endpoint as sendChangePhoneCaptcha; the source and the result
        // observer differ.
        ApiClient.apiService.bindMobile(body)
                .compose(Transformers.jsonSchedulerTransformer())
                .subscribe(BindPhoneObserver(this, source, phoneNumber))
    }

    /**
     * 校验手机验证码
     */
    fun verifyCaptcha(phoneNumber: String, captcha: String, unBinded: Boolean) {
        val params = RequestParams.create()
        params.put("mobile", phoneNumber)
        params.put("source", AppUtils.normalizeCode(verifyType))
        params.put("code", captcha)
        params.put("unBinded", unBinded)
        // userId is sent only when verifyType is 8, while verifyGeetest sends it for every type.
        if (verifyType == 8) {
            params.put("userId", SimpleApp.instance.currentUserId)
        }
        ApiClient.apiService.verifySms(params.toRequestBody())
                .compose(Transformers.jsonSchedulerTransformer())
                .subscribe(CaptchaVerifyObserver(this, unBinded))
    }

    /**
     * 换绑手机
     */
    fun sendChangePhoneCaptcha(phoneNumber: String, captcha: String, unBinded: Boolean) {
        val params = RequestParams.create()
        params.put("mobile", phoneNumber)
        params.put("code", captcha)
        params.put("unBinded", unBinded)
        // Source is fixed at 4 here rather than derived from verifyType.
        params.put("source", 4)
        val body = params.toRequestBody()
        ApiClient.apiService.bindMobile(body)
                .compose(Transformers.jsonSchedulerTransformer())
                .subscribe(ChangePhoneObserver(this, phoneNumber))
    }

    override fun onPermissionGranted(requestCode: Int) {
        // Only request code 2311 registers the SMS observer, and other codes are ignored.
        if (requestCode == 2311) {
            view?.registerSmsObserver()
        }
    }

    override fun onPermissionDenied(requestCode: Int) {
        // Writes false under the rebind key only when this permission is denied while verifyType
        // is 4.
        if (requestCode == 2311 && verifyType == 4) {
            val key = "rebind_phone_permission"
            PreferenceHelper.putBoolean(view, key, false)
        }
    }

    /**
     * 校验极验验证码
     */
    fun verifyGeetest(phoneNumber: String, unBinded: Boolean,
                      geetestChallenge: String,
                      geetestValidate: String,
                      geetestSeccode: String) {
        val params = RequestParams.create()
        params.put("mobile", phoneNumber)
        params.put("source", AppUtils.normalizeCode(verifyType))
        params.put("userId", SimpleApp.instance.currentUserId)
        params.put("unBinded", unBinded)
        params.put("geetest_challenge", geetestChallenge)
        params.put("geetest_validate", geetestValidate)
        params.put("geetest_seccode", geetestSeccode)
        ApiClient.apiService.sendSms(params.toRequestBody())
                .compose(Transformers.jsonSchedulerTransformer())
                .subscribe(CaptchaSendObserver(this))
    }

    /**
     * 换绑手机
     */
    fun requestUnbind(phoneNumber: String, unBinded: Boolean) {
        val params = RequestParams.create()
        params.put("mobile", phoneNumber)
        params.put("source", AppUtils.normalizeCode(verifyType))
        params.put("accountType", 4)
        params.put("unBinded", unBinded)
        val body = params.toRequestBody()
        ApiClient.apiService.submitCaptcha(body)
                .compose(Transformers.jsonSchedulerTransformer())
                .subscribe(UnbindPhoneObserver(this, unBinded))
    }

    companion object {

        /**
         * These accessors let the package's observers reach private presenter state: disposables,
         * helpers and verifyType.
         */
        fun getDisposables(presenter: CaptchaPresenter) = presenter.compositeDisposable

        fun getSmsHelper(presenter: CaptchaPresenter) = presenter.smsHelper

        fun getGeetestHelper(presenter: CaptchaPresenter) = presenter.geetestHelper

        fun getVerifyType(presenter: CaptchaPresenter) = presenter.verifyType
    }
}
