/*
 * Shows the account-info screen, where a tappable row gets an AccountInfoClickListener built on
 * this activity. onCreate creates the PhoneBindPresenter and registers its events, and
 * onActivityResult hands results back to it. showBindStatus and setPhoneBound both write the same
 * status label, so whichever runs last decides what it shows. showBoundPhoneDialog shows a masked
 * number and holds the full number for the "modify binding" action.
 */
package me.zennerel.simple.setting.activity

import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.TextView
import app.web.bridge.WebActivity
import app.input.CommonDialog
import app.account.bind.PhoneBindPresenter
import h.a.a.config.setting.ChangeBoundPhoneAction
import h.a.a.config.setting.AccountInfoClickListener
import h.a.a.config.setting.NoOpAction
import app.chat.im.AppUtils
import me.zennerel.simple.R
import java.util.Locale

class AccountInfoActivity : WebActivity() {
    var presenter: PhoneBindPresenter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_account_info)
        // The presenter is built and registered before initView attaches the click listener, so it
        // already exists when the row can be tapped.
        presenter = PhoneBindPresenter(this)
        presenter?.registerEvents()
        initView()
    }

    override fun onDestroy() {
        hideLoading()
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result is forwarded with no requestCode filter here; while the presenter is null,
        // the safe call makes this a no-op.
        presenter?.handleActivityResult(requestCode, resultCode, data)
    }

    fun initView() {
        setTitle(R.string.me_account_info)
        findViewById<FrameLayout>(R.id.fl_bind_phone)
                .setOnClickListener(AccountInfoClickListener(this))
    }

    fun showBindStatus() {
        findViewById<TextView>(R.id.tv_bind_phone_status).apply {
            text = getString(R.string.me_bind_phone_tv)
        }
    }

    fun setPhoneBound(phoneNo: String) {
        findViewById<TextView>(R.id.tv_bind_phone_status).apply {
            text = phoneNo
        }
    }

    /**
     * Only the masked number is shown, but "modify binding" passes the full number to
     * ChangeBoundPhoneAction.
     */
    fun showBoundPhoneDialog(phoneNo: String) {
        // The template has one %s slot, filled with the masked form that
        // AppUtils.formatMaskedPhone returns for phoneNo.
        val content = String.format(Locale.getDefault(),
                "你已绑定手机号%s", AppUtils.formatMaskedPhone(phoneNo))
        CommonDialog(this).run {
            setMessage(content)
            setNegativeButton("取消", NoOpAction)
            // Inside run the receiver is the dialog, so the activity has to be named with
            // this@AccountInfoActivity.
            setPositiveButton("修改绑定", ChangeBoundPhoneAction(this@AccountInfoActivity, phoneNo))
            show()
        }
    }
}
