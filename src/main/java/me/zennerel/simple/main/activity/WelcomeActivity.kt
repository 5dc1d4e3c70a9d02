/*
 * Shows a full-screen welcome page with no toolbar and a login button. Clicks on the button are
 * throttled and then open the login screen through a WelcomePresenter. The subscription is held by
 * the presenter, which is disposed in onDestroy.
 */
package me.zennerel.simple.main.activity

import android.os.Bundle
import android.widget.TextView
import app.web.bridge.WebActivity
import banner.ui.BannerPagerAdapter
import app.ui.presenter.WelcomePresenter
import app.chat.im.layoutFullScreenSupport
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.android.schedulers.AndroidSchedulers
import me.zennerel.simple.R
import java.util.concurrent.TimeUnit

/**
 * 欢迎
 *
 */
class WelcomeActivity : WebActivity() {

    private var adapter: BannerPagerAdapter? = null
    var presenter: WelcomePresenter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        layoutFullScreenSupport(R.color.coolWhite)
        setContentView(R.layout.fragment_welcome)

        presenter = WelcomePresenter(this)
        bindLoginClicks()
    }

    override fun finish() {
        adapter?.clearCache()
        super.finish()
    }

    override fun hasToolbar(): Boolean {
        return false
    }

    override fun onDestroy() {
        presenter?.dispose()
        super.onDestroy()
    }

    fun bindLoginClicks() {
        // throttleFirst passes the first tap and drops any other tap within the next second. Taps
        // at 0 s, 0.4 s and 1.2 s open login twice, at 0 s and 1.2 s.
        presenter?.addDisposable(RxView.clicks(findViewById<TextView>(R.id.tv_login)).throttleFirst(1L, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe { presenter?.openLoginScreen() })
    }

}
