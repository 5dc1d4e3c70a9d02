/*
 * Shows the settings screen: version label, account-info row, logout, and two cache-clearing rows,
 * each wired to a listener built on this activity. The SettingPresenter is created lazily through
 * SettingPresenterProvider, and its first access in onCreate runs initSettings before initView
 * wires the views. setImageCacheSize and setVoiceCacheSize let callers write the size labels.
 * Permission results go to the presenter under a fixed "contact_us" key, and the presenter is
 * disposed in onDestroy.
 */
package me.zennerel.simple.setting.activity

import android.os.Bundle
import android.widget.FrameLayout
import android.widget.TextView
import app.web.bridge.WebActivity
import app.account.bind.SettingPresenter
import h.a.a.config.setting.ClearDataCacheClickListener
import h.a.a.config.setting.OpenAccountInfoClickListener
import h.a.a.config.setting.ClearImageCacheClickListener
import h.a.a.config.setting.LogoutClickListener
import h.a.a.config.setting.SettingPresenterProvider
import me.zennerel.simple.R
import java.util.Locale

class SettingActivity : WebActivity() {

    /**
     * NONE skips locking, so the delegate must only be read from one thread; here that is the
     * lifecycle thread, and onCreate always triggers creation first.
     */
    val presenter: SettingPresenter by lazy(LazyThreadSafetyMode.NONE, SettingPresenterProvider(this))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)
        setTitle(R.string.me_settings)
        presenter.initSettings()
        initView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposal runs after the base teardown, and the presenter always exists by then because
        // onCreate touched it.
        presenter.dispose()
    }

    fun setImageCacheSize(imgSize: String) {
        findViewById<TextView>(R.id.image_cache_size)
                .apply { text = imgSize }
    }

    fun setVoiceCacheSize(audioSize: String) {
        findViewById<TextView>(R.id.voice_cache_size)
                .apply { text = audioSize }
    }

    fun initView() {
        findViewById<TextView>(R.id.tv_version).apply {
            // The version text is a fixed literal put into the template, not a value read from the
            // package.
            text = String.format(Locale.getDefault(), "当前版本%s", "1.0.000")
        }
        findViewById<FrameLayout>(R.id.fl_account_info)
                .setOnClickListener(OpenAccountInfoClickListener(this))
        findViewById<TextView>(R.id.tv_mine_logout)
                .setOnClickListener(LogoutClickListener(this))
        findViewById<FrameLayout>(R.id.fl_image_clear_cache)
                .setOnClickListener(ClearImageCacheClickListener(this))
        findViewById<FrameLayout>(R.id.fl_voice_clear_cache)
                .setOnClickListener(ClearDataCacheClickListener(this))
    }

    override fun onRequestPermissionsResult(requestCode: Int,
                                            permissions: Array<String>, grantResults: IntArray) {
        // Every permission result is forwarded unfiltered, together with this activity and the
        // "contact_us" tag.
        presenter.handlePermissionResult(this, "contact_us",
                requestCode, permissions, grantResults)
    }

}
