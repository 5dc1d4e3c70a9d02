/*
 * Runs a phone-number sign-in screen where the user picks a country code, enters a number, asks
 * for an SMS code and submits it. onCreate builds the presenter first, then initViews sets hints,
 * the default country code and a countdown, and bindListeners routes clicks and text changes to
 * consumer objects. Every subscription is handed to the presenter through addDisposable. The
 * consumers call back into the public methods here, such as updateNextButton, updateTipWordsState
 * and submitVerifyCode, to read the inputs and toggle buttons. An SMS content observer, registered
 * only when READ_SMS is held, passes incoming messages to the CodeHandler, and onDestroy
 * unregisters it and stops the timer.
 */
package me.zennerel.simple.account.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import account.captcha.SmsCountDownTimer
import account.captcha.SmsObserver
import account.login.LoginPresenter
import account.captcha.ui.CodeHandler
import account.captcha.ui.VerifyCodeForwardConsumer
import account.captcha.ui.NextButtonConsumer
import account.captcha.ui.RefreshTipConsumer
import account.captcha.ui.OpenWebViewConsumer2
import account.captcha.ui.SmsRequestConsumer
import account.captcha.ui.TextChangeNextButtonConsumer
import account.captcha.ui.VerifyOpenCountryCodeConsumer
import app.web.bridge.WebActivity
import app.input.CommonDialog
import app.chat.im.PermissionUtils
import app.chat.im.PreferenceHelper
import app.chat.im.ValidationUtil
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.android.schedulers.AndroidSchedulers
import me.zennerel.simple.R
import me.zennerel.simple.core.widget.DeletableEditText
import java.util.concurrent.TimeUnit

class VerificationCodeLoginActivity : WebActivity() {

    private var countDownTimer: SmsCountDownTimer? = null
    private var smsObserver: SmsObserver? = null
    internal var presenter: LoginPresenter? = null
    private var hintPadding = 0

    /**
     * Handler given to the SmsObserver in registerSmsObserver, so SMS changes are delivered
     * through this screen's CodeHandler.
     */
    private var handler = CodeHandler(this)
    var countryCode = ""

    companion object {
        /**
         * Request code shared through getRequestCode, so the country-code picker can be started
         * with the same value that onActivityResult checks (10).
         */
        private var countryCodeRequestCode = 10

        fun getRequestCode(): Int {
            return countryCodeRequestCode
        }
    }

    override fun goBack() {
        exit()
    }

    private fun bindListeners() {
        // Each stream is registered with the presenter, so if presenter were null no listener
        // would be bound at all. throttleFirst passes the first click and drops any further clicks
        // within one second.
        presenter?.addDisposable(RxView.clicks(findViewById<TextView>(R.id.tv_country_code))
            .throttleFirst(1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(VerifyOpenCountryCodeConsumer(this)))
        presenter?.addDisposable(RxView.clicks(findViewById<TextView>(R.id.tip_words))
            .throttleFirst(1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(SmsRequestConsumer(this)))
        presenter?.addDisposable(RxView.clicks(findViewById<TextView>(R.id.tv_next))
            .throttleFirst(1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(VerifyCodeForwardConsumer(this)))
        presenter?.addDisposable(RxView.clicks(findViewById<TextView>(R.id.tv_user_agreement_url))
            .throttleFirst(1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(OpenWebViewConsumer2(this)))
        presenter?.addDisposable(findViewById<DeletableEditText>(R.id.det_phone_number)
            .contentChangeEvents()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(RefreshTipConsumer(this)))
        presenter?.addDisposable(findViewById<DeletableEditText>(R.id.det_code_number)
            .contentChangeEvents()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(TextChangeNextButtonConsumer(this)))
        // The agreement checkbox is not throttled, so every toggle reaches NextButtonConsumer.
        presenter?.addDisposable(RxView.clicks(findViewById<CheckBox>(R.id.iv_user_agreement))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(NextButtonConsumer(this)))
    }

    private fun cancelCountDown() {
        countDownTimer?.cancel()
        // onFinish is called by hand after cancel, so the timer's end-of-countdown work still runs
        // when the countdown is stopped early.
        countDownTimer?.onFinish()
        countDownTimer = null
    }

    private fun checkSmsPermission() {
        // The preference defaults to true; once it is false, neither the observer nor the
        // permission request happens.
        if (!PreferenceHelper.getBoolean(this, "sign_in_permission", true)) {
            return
        }
        if (PermissionUtils.hasPermissions(this, Manifest.permission.READ_SMS)) {
            registerSmsObserver()
        } else {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.READ_SMS), 2311)
        }
    }

    fun getVerifyCode(): String {
        return findViewById<DeletableEditText>(R.id.det_code_number).getContent()
    }

    fun getPhoneNumber(): String {
        return findViewById<DeletableEditText>(R.id.det_phone_number).getContent()
    }

    private fun exit() {
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Other request codes, or a cancelled picker, are ignored here after the superclass has
        // handled them.
        if (resultCode == Activity.RESULT_OK && requestCode == countryCodeRequestCode) {
            data ?: return
            countryCode = data.getStringExtra("country_code")
            findViewById<TextView>(R.id.tv_country_code).text = String.format("+$countryCode")
            // Changing the country clears the typed number. updateNextButton then finds the phone
            // empty and disables Next, even if a 6-digit code and the agreement tick are present.
            findViewById<DeletableEditText>(R.id.det_phone_number).setContent("")
            updateNextButton()
        }
    }

    override fun onBackPressed() {
        exit()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sign_in)
        presenter = LoginPresenter(this)
        // Converts 5 dp to pixels, for example density 3.0 gives 15 px. This must run before
        // initViews, which applies it as the phone field's left padding.
        hintPadding = (resources.displayMetrics.density * 5.0f).toInt()
        initViews()
        // bindListeners runs after the presenter exists, because every subscription goes through
        // presenter?.addDisposable.
        bindListeners()
    }

    override fun onDestroy() {
        smsObserver?.let { contentResolver.unregisterContentObserver(it) }
        cancelCountDown()
        presenter?.dismissDialog()
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // Permission results are delegated to the presenter under the key "read_phone_num".
        presenter?.handlePermissionResult(this, "read_phone_num", requestCode, permissions, grantResults)
    }

    private fun initViews() {
        title = ""
        findViewById<DeletableEditText>(R.id.det_phone_number).findViewById<ImageView>(R.id.iv_show_account).visibility = View.GONE
        findViewById<DeletableEditText>(R.id.det_phone_number).findViewById<EditText>(R.id.et_content).setPadding(hintPadding, 0, 0, 0)

        findViewById<DeletableEditText>(R.id.det_phone_number).setHint("请输入手机号")
        findViewById<DeletableEditText>(R.id.det_code_number).setHint("请输入验证码")
        setDefaultCountryCode()
        presenter?.initGeetest()
        // Creates the timer with zero milliseconds, so countDownTimer is non-null from the start
        // and cancelCountDown has something to stop.
        startCountDown(0L)
        checkSmsPermission()
    }

    fun registerSmsObserver() {
        try {
            smsObserver = SmsObserver(this, handler)
            contentResolver.registerContentObserver(Uri.parse("content://sms"), true, smsObserver)
        } catch (tx: SecurityException) { }
    }

    fun updateTipWordsState() {
        var isEnabled = false
        // The send tip is enabled only for a valid number and only while its label equals the
        // send-button string. When the label shows anything else, it stays disabled even for a
        // valid number.
        if (ValidationUtil.isPhoneNumberValid(countryCode, getPhoneNumber())) {
            isEnabled = findViewById<TextView>(R.id.tip_words).text == getString(R.string.text_account_captcha_send_btn)
        }
        findViewById<TextView>(R.id.tip_words).isEnabled = isEnabled
    }

    fun updateNextButton() {
        // All three conditions must hold. For example, a 5-character code leaves Next disabled and
        // grey even with the box ticked and a number entered.
        if (findViewById<DeletableEditText>(R.id.det_code_number).getContent().length >= 6 &&
            findViewById<CheckBox>(R.id.iv_user_agreement).isChecked && getPhoneNumber().isNotEmpty()) {
            findViewById<TextView>(R.id.tv_next).isEnabled = true
            findViewById<TextView>(R.id.tv_next).setTextColor(ContextCompat.getColor(this, R.color.white))
        } else {
            findViewById<TextView>(R.id.tv_next).isEnabled = false
            findViewById<TextView>(R.id.tv_next).setTextColor(ContextCompat.getColor(this, R.color.color_disabled_btn))
        }
    }

    private fun setDefaultCountryCode() {
        // The default country code before any picker result.
        countryCode = "86"
        findViewById<TextView>(R.id.tv_country_code).text = String.format("+86")
    }

    fun showInvalidPhoneDialog() {
        val dialog = CommonDialog(this)
        dialog.setMessage("你输入了无效手机号码，请重新输入")
        dialog.setNegativeButton("") { }
        dialog.setPositiveButton(getString(R.string.confirm)) { }
        dialog.show()
    }

    fun submitVerifyCode(code: String?) {
        // A null code counts as length 0. "1234567" shows the toast, "123456" logs in, and "12345"
        // does nothing.
        if ((code?.length ?: 0) > 6) {
            showToast(R.string.str_correct_verify_code)
            return
        }
        if (code != null && code.length == 6) {
            presenter?.loginWithCaptcha(countryCode, this.getPhoneNumber(), code)
        }
    }

    fun setPhoneNumber(phoneNum: String) {
        findViewById<DeletableEditText>(R.id.det_phone_number).setContent(phoneNum)
        findViewById<DeletableEditText>(R.id.det_phone_number).setSelection()
    }

    fun startCountDown(timeMillis: Long) {
        // The countdown drives the tip_words view, the same view that updateTipWordsState compares
        // against the send-button text.
        countDownTimer = SmsCountDownTimer(findViewById<TextView>(R.id.tip_words), timeMillis)
        countDownTimer?.start()
    }

}
