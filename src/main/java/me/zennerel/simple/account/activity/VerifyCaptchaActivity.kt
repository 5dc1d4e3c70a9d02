/*
 * Runs an SMS verification step whose behaviour is chosen by the integer captchaType from the
 * starting intent: 3, 4 and 5 each select a title, how a code is requested and the permission key.
 * onCreate builds a CaptchaPresenter, then initData reads the extras, configures the views, starts
 * a clamped countdown and checks the SMS permission. A complete 6-digit entry in the
 * IdentifyingCodeView goes to submitVerifyCode and then the presenter. For type 4, a new code is
 * obtained by launching GetCaptchaActivity as type 5, and a RESULT_OK from it finishes this screen
 * with RESULT_OK too.
 */
package me.zennerel.simple.account.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.widget.TextView
import account.captcha.SmsCountDownTimer
import account.captcha.SmsObserver
import account.login.CaptchaPresenter
import account.captcha.ui.IdentifyingCodeListener
import account.captcha.ui.VerifyCaptchaClickListener
import account.captcha.ui.VerifyCodeHandler
import app.web.bridge.WebActivity
import app.input.CommonDialog
import app.chat.im.AppUtils
import app.chat.im.PermissionUtils
import app.chat.im.PreferenceHelper
import me.zennerel.simple.R
import me.zennerel.simple.core.widget.IdentifyingCodeView

class VerifyCaptchaActivity : WebActivity() {

    var presenter: CaptchaPresenter? = null
    private var countDownTimer: SmsCountDownTimer? = null
    private var smsObserver: SmsObserver? = null

    /**
     * Given to the SmsObserver so intercepted SMS content is handled by this screen's
     * VerifyCodeHandler.
     */
    private var handler = VerifyCodeHandler(this)

    var unbindFlag = false
    var phoneNumber = ""
    var verifyCode = ""
    /**
     * Any value other than 3, 4 or 5 gets no title and makes requestCaptcha do nothing.
     */
    private var captchaType = -1
    private var freshFlag = -1

    override fun goBack() {
        showBackConfirmDialog()
    }

    private fun cancelCountDown() {
        countDownTimer?.cancel()
        countDownTimer?.onFinish()
        countDownTimer = null
    }

    private fun checkSmsPermission() {
        if (!PreferenceHelper.getBoolean(this, "rebind_phone_permission", true)) {
            return
        }
        if (PermissionUtils.hasPermissions(this, Manifest.permission.READ_SMS)) {
            registerSmsObserver()
        } else {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.READ_SMS), 2311)
        }
    }

    private fun initData() {
        // A missing extra becomes an empty string, so phoneNumber is never null.
        phoneNumber = intent.getStringExtra("intentPhoneNumber") ?: ""
        captchaType = intent.getIntExtra("what_intent", -1)
        freshFlag = intent.getIntExtra("intentIsFresh", -1)
        unbindFlag = intent.getBooleanExtra("intentUnbind", false)
        // The presenter is set up for the type before anything that may call back into it.
        presenter?.initHelpers(captchaType)
        updateTitle()
        // Type 4 shows the number masked and enables the resend control at once, without waiting
        // for a countdown.
        if (captchaType == 4) {
            findViewById<TextView>(R.id.tv_phone_number).text = AppUtils.formatMaskedPhone(phoneNumber)
            findViewById<TextView>(R.id.tv_send_get_verify_code_tips).text = "点击按钮后，验证码短信将发送到："
            findViewById<TextView>(R.id.tv_reget_verify_code).isEnabled = true
        } else {
            findViewById<TextView>(R.id.tv_phone_number).text = AppUtils.formatPhoneNumber(phoneNumber)
        }
        findViewById<IdentifyingCodeView>(R.id.icv).setInputCompleteListener(IdentifyingCodeListener(this))
        findViewById<TextView>(R.id.tv_reget_verify_code).setOnClickListener(VerifyCaptchaClickListener(this))
        var countDownTimeMillis = intent.getLongExtra("intentCountdownTime", 0L)
        // Clamps the countdown to 0 to 60000 ms. For example, -500 becomes 0, 90000 becomes 60000,
        // and 30000 stays.
        countDownTimeMillis = if (countDownTimeMillis < 0) 0L else countDownTimeMillis
        countDownTimeMillis = if (countDownTimeMillis > 1000 * 60) (1000 * 60).toLong() else countDownTimeMillis
        startCountDown(countDownTimeMillis)
        // Runs after updateTitle, so for type 5 the preference reset there has already taken
        // effect.
        checkSmsPermission()
    }

    fun registerSmsObserver() {
        try {
            smsObserver = SmsObserver(this, handler)
            // The true flag includes descendant URIs. A SecurityException leaves the screen
            // without SMS watching.
            contentResolver.registerContentObserver(Uri.parse("content://sms"), true, smsObserver)
        } catch (tx: SecurityException) {
        }
    }

    private fun updateTitle() {
        when (captchaType) {
            3 -> {
                setTitle(R.string.title_verify_phone)
            }
            4 -> {
                setTitle(R.string.title_verify_old_phone)
            }
            5 -> {
                // Resets the flag so that checkSmsPermission, which returns early when it is
                // false, proceeds for the new-phone step.
                PreferenceHelper.putBoolean(this, "rebind_phone_permission", true)
                setTitle(R.string.title_verify_new_phone)
            }
        }
    }

    private fun showBackConfirmDialog() {
        val dialog = CommonDialog(this)
        dialog.setMessage("验证码短信可能略有延迟，确定返回并重新开始")
        // Leaving reports RESULT_CANCELED to the caller. The other button only closes the dialog.
        dialog.setNegativeButton("返回") {
            setResult(Activity.RESULT_CANCELED)
            finish()
        }
        dialog.setPositiveButton("等待") {
            dialog.dismiss()
        }
        dialog.show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 40113 is the code used by startGetCaptcha, so success on the new-phone step also
        // completes this screen for its caller.
        if (resultCode == Activity.RESULT_OK && requestCode == 40113) {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    override fun onBackPressed() {
        showBackConfirmDialog()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_verification_code_sign_in)
        presenter = CaptchaPresenter(this)
        initData()
    }

    override fun onDestroy() {
        // Stops SMS watching and the timer, and releases the presenter's resources, before the
        // activity is torn down.
        smsObserver?.let { contentResolver.unregisterContentObserver(it) }
        cancelCountDown()
        presenter?.releaseGeetest()
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // Type 4 uses the key "rebind_old"; all other types pass an empty key.
        presenter?.handlePermissionResult(
            this, if (captchaType != 4) "" else "rebind_old", requestCode, permissions, grantResults
        )
    }

    // 去获取新手机短信验证码
    private fun startGetCaptcha() {
        // The child screen starts with an empty number and type 5. Its result returns to
        // onActivityResult under 40113.
        val intent = Intent(this, GetCaptchaActivity::class.java)
        intent.putExtra("intentPhoneNumber", "")
        intent.putExtra("what_intent", 5)
        startActivityForResult(intent, 40113)
    }

    fun submitVerifyCode(code: String?) {
        // Only exactly six characters are sent for verification; shorter, longer or null input is
        // ignored silently.
        if (code != null && code.length == 6) {
            presenter?.verifyCaptcha(phoneNumber, code, unbindFlag)
        }
    }

    fun startCountDown(timeMillis: Long) {
        // Every call rewrites the tips label, including the call in initData that follows the
        // type-4 text set earlier.
        findViewById<TextView>(R.id.tv_send_get_verify_code_tips).text = "短信已发送至"
        countDownTimer = SmsCountDownTimer(findViewById<TextView>(R.id.tv_reget_verify_code), timeMillis)
        countDownTimer?.start()
    }

    fun requestCaptcha(auto: Boolean) {
        // The auto flag and the public verifyCode field are passed through unchanged to the
        // presenter for types 3 and 5.
        when (captchaType) {
            3 -> {
                presenter?.sendCaptcha(phoneNumber, verifyCode, auto)
            }
            4 -> {
                startGetCaptcha()
            }
            5 -> {
                presenter?.sendChangePhoneCaptcha(phoneNumber, verifyCode, auto)
            }
        }
    }
}
