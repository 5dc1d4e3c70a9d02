/*
 * Collects a country code and phone number, asks the presenter to send an SMS code, and can open
 * VerifyCaptchaActivity with the joined number and a countdown. onCreate creates the presenter,
 * fills the number from the launch intent, starts the presenter session for the what_intent flow
 * and subscribes click and text streams whose disposables the presenter holds until onDestroy. The
 * next button is enabled only while the number is valid for the current code and the agreement is
 * checked. A picked country comes back through onActivityResult. In flow 5 the verify screen is
 * opened for a result, and its success finishes this screen with RESULT_OK.
 */
package me.zennerel.simple.account.activity

import account.captcha.ui.AgreementNextButtonConsumer
import account.captcha.ui.CaptchaInitConsumer
import account.captcha.ui.DismissDialogAction
import account.captcha.ui.OpenCountryCodeConsumer
import account.captcha.ui.OpenWebViewConsumer
import account.captcha.ui.PassiveCaptchaAction
import account.captcha.ui.PassiveSmsAction
import account.captcha.ui.PhoneChangeNextButtonConsumer
import account.captcha.ui.SubmitCaptchaAction
import account.login.GetCaptchaPresenter
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import app.chat.im.AppUtils
import app.chat.im.ValidationUtil
import app.input.CommonDialog
import app.web.bridge.WebActivity
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.activity_get_captcha.*
import me.zennerel.simple.R
import java.util.concurrent.TimeUnit

class GetCaptchaActivity : WebActivity() {

    /**
     * Flow selector read from what_intent, -1 when absent; 5 selects the change-phone title and
     * the for-result verify path.
     */
    private var whatIntent = -1
    private var phoneNumber = ""
    private var isFresh = -1
    var countryCode: String? = ""
    var presenter: GetCaptchaPresenter? = null
    private var contentPadding = 0

    companion object {
        /**
         * onActivityResult treats RESULT_OK results with this request code as a picked country.
         */
        var requestCodeCountry = 10
    }

    override fun goBack() {
        closePage()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_get_captcha)
        // Created first: every later presenter call goes through ?. and would be skipped silently
        // while it is null.
        presenter = GetCaptchaPresenter(this)
        // Must be computed before initPhoneInput, which uses it as the left padding; in the
        // reverse order the padding would be 0.
        contentPadding = AppUtils.dpToPx(this, 5.0f)
        initPhoneInput()
        setupClickListeners()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == requestCodeCountry) {
                if (intent == null) {
                    return
                }
                // A new code clears the typed number and re-checks the next button, since validity
                // depends on both.
                countryCode = intent.getStringExtra("country_code")
                tv_country_code.setText(String.format("+" + countryCode))
                det_phone_number.setContent("")
                updateNextButton()
            } else if (requestCode == 40114) {
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
    }

    override fun onBackPressed() {
        closePage()
    }

    private fun setupClickListeners() {
        // throttleFirst passes the first click and drops the rest for one second, so a quick
        // double tap fires the consumer once.
        presenter?.addDisposable(RxView.clicks(tv_country_code).throttleFirst(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(OpenCountryCodeConsumer(this)))
        presenter?.addDisposable(RxView.clicks(tv_next).throttleFirst(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(CaptchaInitConsumer(this)))
        presenter?.addDisposable(RxView.clicks(tv_user_agreement_url).throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(OpenWebViewConsumer(this)))
        presenter?.addDisposable(det_phone_number.contentChangeEvents().observeOn(AndroidSchedulers.mainThread()).subscribe(PhoneChangeNextButtonConsumer(this)))
        // The agreement toggle is not throttled, so every tap reaches its consumer.
        presenter?.addDisposable(RxView.clicks(iv_user_agreement).observeOn(AndroidSchedulers.mainThread()).subscribe(AgreementNextButtonConsumer(this)))
    }

    fun sendCode() {
        // A null code is sent as an empty string.
        presenter?.sendSmsCode(countryCode ?: "", getPhoneNumber(), false)
    }

    fun getPhoneNumber(): String {
        return det_phone_number.getContent()
    }

    fun getFormattedPhone(): String {
        return AppUtils.joinPhoneNumber(countryCode, getPhoneNumber())
    }

    fun closePage() {
        finish()
    }

    private fun initPhoneInput() {
        det_phone_number.findViewById<ImageView>(R.id.iv_show_account).visibility = View.GONE
        det_phone_number.findViewById<EditText>(R.id.et_content).setPadding(contentPadding, 0, 0, 0)
        det_phone_number.setHint("请输入手机号")
        parseIntentPhone()
        whatIntent = intent.getIntExtra("what_intent", -1)
        isFresh = intent.getIntExtra("intentIsFresh", -1)
        presenter?.startSession(whatIntent)
        if (whatIntent == 5) {
            setTitle(R.string.change_phone)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        presenter?.handlePermissionResult(this, "read_phone_num", requestCode, permissions, grantResults)
    }

    override fun onDestroy() {
        presenter?.release()
        presenter?.dispose()
        super.onDestroy()
    }

    fun updateNextButton() {
        // Both conditions are required; the label is black when enabled and white when disabled.
        if (ValidationUtil.isValidPhone(countryCode, getPhoneNumber()) && iv_user_agreement.isChecked) {
            tv_next.setEnabled(true)
            tv_next.setTextColor(ContextCompat.getColor(this, R.color.colorTextBlack))
        } else {
            tv_next.setEnabled(false)
            tv_next.setTextColor(ContextCompat.getColor(this, R.color.colorTextWhite))
        }
    }

    private fun parseIntentPhone() {
        phoneNumber = intent.getStringExtra("intentPhoneNumber") ?: ""
        // With a colon, the part before it is the code and the part after it the number: "44:7000"
        // gives code "44", label "+44" and field "7000"; text after a second colon is dropped.
        if (phoneNumber.contains(":")) {
            // Intent phone number has the form "<country code>:<number>"
            val split = phoneNumber.split(":".toRegex()).toTypedArray()
            countryCode = split[0]
            tv_country_code.setText(String.format("+%s", split[0]))
            det_phone_number.setContent(split[1])
        } else {
            // Without a colon, including a missing extra read as "", the code falls back to "86"
            // and the whole string goes into the field.
            countryCode = "86"
            tv_country_code.setText(String.format("+86"))
            det_phone_number.setContent(phoneNumber)
        }
    }

    fun showInvalidPhoneDialog() {
        val dialog = CommonDialog(this)
        dialog.setMessage("你输入了无效手机号码，请重新输入")
        dialog.setNegativeButton("", PassiveCaptchaAction)
        dialog.setPositiveButton("确认", DismissDialogAction(dialog))
        dialog.show()
    }

    fun showBoundAccountDialog() {
        val dialog = CommonDialog(this)
        // Message warns that the number is already bound to another account and that continuing
        // unbinds it.
        dialog.setMessage("该手机号已绑定其他账号。若继续操作，将解绑原账号。")
        dialog.setNegativeButton("取消", PassiveSmsAction)
        dialog.setPositiveButton("继续绑定", SubmitCaptchaAction(this))
        dialog.show()
    }

    fun navigateToVerify(countdownTime: Long, unbind: Boolean) {
        // Outside flow 5 the verify screen is started without waiting for a result, and the unbind
        // flag is not passed.
        if (whatIntent != 5) {
            startVerifyActivity(countdownTime)
        } else {
            startVerifyForResult(40114, countdownTime, unbind)
        }
    }

    fun setPhoneNumber(phoneNum: String) {
        det_phone_number.setContent(phoneNum)
        det_phone_number.setSelection()
    }

    fun startVerifyActivity(countdownTime: Long) {
        startActivity(buildVerifyIntent(countdownTime))
    }

    fun buildVerifyIntent(countdownTime: Long): Intent {
        val intent = Intent(this, VerifyCaptchaActivity::class.java)
        intent.putExtra("what_intent", whatIntent)
        // The number is sent joined with the country code by AppUtils.joinPhoneNumber, not as
        // typed.
        intent.putExtra("intentPhoneNumber", getFormattedPhone())
        intent.putExtra("intentCountdownTime", countdownTime)
        return intent
    }

    fun startVerifyForResult(requestCode: Int, countdownTime: Long, unbind: Boolean) {
        val intent = Intent(this, VerifyCaptchaActivity::class.java)
        intent.putExtra("what_intent", whatIntent)
        intent.putExtra("intentPhoneNumber", getFormattedPhone())
        intent.putExtra("intentCountdownTime", countdownTime)
        // Only this for-result path carries intentUnbind.
        intent.putExtra("intentUnbind", unbind)
        startActivityForResult(intent, requestCode)
    }
}
