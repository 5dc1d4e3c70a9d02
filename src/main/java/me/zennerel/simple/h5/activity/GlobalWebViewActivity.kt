/*
 * Hosts one WebView whose page events drive a progress bar and an error image. onPageStarted
 * starts a timed tick, onPageFinished stops it, and a main-frame error replaces the bar with the
 * error image. ChromeClient feeds the WebView's progress and page title back into the activity,
 * and PageBridge lets page JavaScript open pages, profiles and feedback. The lazily built
 * FeedbackPresenter is tied into state saving, permission results and teardown.
 */
package me.zennerel.simple.h5.activity

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.net.http.SslError
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.ProgressBar
import app.chat.im.setupWithSettings
import app.config2.UserInfoIntentBuilder
import app.web.bridge.WebActivity
import app.web.bridge.WebBridge
import feedback.ui.FeedbackPresenter
import h.a.a.c.webview.LoadingProgressConsumer
import h.a.a.c.webview.SslCancelListener
import h.a.a.c.webview.SslProceedListener
import h.a.a.c.webview.FeedbackPresenterProvider
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import me.zennerel.simple.R
import java.util.concurrent.TimeUnit

/**
 * The in-app web page. Opened with the extra "url" (and optionally "title"). While a page loads,
 * a one-second tick drives the progress bar (LoadingProgressConsumer); after 19 ticks without
 * the page finishing, the error image is shown and a tap on it reloads.
 */
class GlobalWebViewActivity : WebActivity() {

    /**
     * The base the progress bar counts up from: the WebView's own load progress. Its setter has
     * another JVM name, since Activity already has a setProgress(int).
     */
    @set:JvmName("setLoadProgress")
    var progress: Int = 0

    /**
     * First touched by restoreState in onCreate, which is where it gets built. The provider runs
     * only that once.
     */
    val presenter: FeedbackPresenter by lazy(FeedbackPresenterProvider(this))

    /**
     * Nullable so onDestroy can release it. Every use goes through ?.
     */
    private var webView: WebView? = null
    /**
     * The title taken from the intent. While it is non-empty, page titles never replace it.
     */
    private var fixedTitle: String? = null

    @SuppressLint("AddJavascriptInterface")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_global_webview)
        // Runs on every create. On a fresh start the bundle is null.
        presenter.restoreState(savedInstanceState)

        fixedTitle = intent.getStringExtra("title")
        if (!fixedTitle.isNullOrEmpty()) {
            title = fixedTitle
        }

        findViewById<ImageView>(R.id.iv_network_error)?.setOnClickListener { reload() }

        webView = findViewById(R.id.webView)
        webView?.apply {
            setupWithSettings()
            webViewClient = PageClient()
            webChromeClient = ChromeClient()
            // Page scripts reach PageBridge under the name android, for example
            // window.android.openFeedback().
            addJavascriptInterface(PageBridge(this@GlobalWebViewActivity), "android")
        }

        // Without a url extra nothing is loaded, and the WebView stays blank.
        val url = intent.getStringExtra("url")
        if (!url.isNullOrEmpty()) {
            webView?.loadUrl(url)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        presenter.saveState(outState)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwarded only after the base class has handled the result.
        presenter.handlePermissionResult(this, "GlobalWebViewActivity", requestCode, permissions, grantResults)
    }

    override fun goBack() {
        // Web history is walked back first, and the screen closes only when none is left. Both the
        // back key and the bridge's handleBackPressed end up here.
        if (webView?.canGoBack() == true) {
            webView?.goBack()
        } else {
            finish()
        }
    }

    override fun onBackPressed() {
        goBack()
    }

    override fun onDestroy() {
        // The presenter is disposed first. The WebView is then stopped, detached from its parent
        // so it is out of the layout, and destroyed.
        presenter.dispose()
        webView?.apply {
            stopLoading()
            (parent as? android.view.ViewGroup)?.removeView(this)
            destroy()
        }
        // After this, late callbacks find null and their webView?. calls do nothing.
        webView = null
        super.onDestroy()
    }

    private fun reload() {
        // reload fires onPageStarted again, which restarts the tick, so only the error image needs
        // hiding here.
        findViewById<ImageView>(R.id.iv_network_error)?.visibility = View.GONE
        webView?.reload()
    }

    /**
     * Starts the progress tick for a new page load.
     */
    fun startLoading() {
        // Any earlier tick is disposed first, so a page that restarts before finishing never runs
        // two timers.
        disposable?.dispose()
        findViewById<ImageView>(R.id.iv_network_error)?.visibility = View.GONE
        findViewById<ProgressBar>(R.id.loading_progress)?.apply {
            visibility = View.VISIBLE
            // Inside apply, a bare progress would mean the bar's own property. this@ picks the
            // activity's field, which onPageStarted has just set to 0.
            progress = this@GlobalWebViewActivity.progress
        }
        // interval ticks on a background scheduler, so observeOn moves each tick to the main
        // thread before the consumer touches views.
        disposable = Observable.interval(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(LoadingProgressConsumer(this))
    }

    /**
     * Stops the tick and hides the progress bar.
     */
    fun finishLoading() {
        disposable?.dispose()
        // Nulling it makes the next dispose call a no-op.
        disposable = null
        findViewById<ProgressBar>(R.id.loading_progress)?.visibility = View.GONE
    }

    fun showNetworkError() {
        // Stopping the tick first hides the bar, leaving only the error image.
        finishLoading()
        findViewById<ImageView>(R.id.iv_network_error)?.visibility = View.VISIBLE
    }

    private inner class PageClient : WebViewClient() {
        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            // Reset to 0 so the bar starts empty for the new page instead of at the last page's
            // value.
            progress = 0
            startLoading()
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            finishLoading()
        }

        override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
            super.onReceivedError(view, request, error)
            // A null request counts as the main page. Errors on subresources such as images or
            // scripts are ignored, so the page stays visible.
            if (request == null || request.isForMainFrame) {
                showNetworkError()
            }
        }

        override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler, error: SslError?) {
            // super is not called, so the handler stays pending until the user picks proceed or
            // cancel. The dialog cannot be dismissed any other way.
            AlertDialog.Builder(this@GlobalWebViewActivity)
                    .setTitle(R.string.ssl_error_title)
                    .setMessage(R.string.ssl_error_message)
                    .setPositiveButton(R.string.ssl_proceed, SslProceedListener(handler))
                    .setNegativeButton(R.string.ssl_cancel, SslCancelListener(handler))
                    .setCancelable(false)
                    .create()
                    .show()
        }
    }

    private inner class ChromeClient : WebChromeClient() {
        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            super.onProgressChanged(view, newProgress)
            // Only the field changes here. The bar reads it when startLoading sets its starting
            // value.
            progress = newProgress
        }

        override fun onReceivedTitle(view: WebView?, title: String?) {
            super.onReceivedTitle(view, title)
            if (fixedTitle.isNullOrEmpty()) {
                this@GlobalWebViewActivity.title = title
            }
        }
    }

    /**
     * The page's JavaScript bridge: new pages open in another GlobalWebViewActivity, user ids
     * open the profile, and the feedback page opens through the presenter.
     */
    class PageBridge(activity: GlobalWebViewActivity) : WebBridge<GlobalWebViewActivity>(activity) {

        override fun openUrl(url: String) {
            // If the activity is already gone, the request is dropped.
            activityRef.get()?.let {
                // Each link opens a new GlobalWebViewActivity, so leaving that screen returns to
                // this page.
                val intent = android.content.Intent(it, GlobalWebViewActivity::class.java)
                intent.putExtra("url", url)
                it.startActivity(intent)
            }
        }

        override fun openUserPage(userId: Int, alias: String?, from: Int) {
            activityRef.get()?.let {
                // The from value is passed on as a string.
                UserInfoIntentBuilder.of(it).setTargetUid(userId).setFrom(from.toString()).start()
            }
        }

        override fun handleBackPressed(finish: Boolean) {
            // finish set to true closes the screen at once. False goes through goBack and its web
            // history.
            runOnActivity { if (finish) it.finish() else it.goBack() }
        }

        /**
         * Bridge calls arrive on a WebView background thread, so the presenter is reached through
         * runOnUiThread.
         */
        @JavascriptInterface
        fun openFeedback() {
            activityRef.get()?.let {
                it.runOnUiThread { it.presenter.openFeedback() }
            }
        }
    }
}
