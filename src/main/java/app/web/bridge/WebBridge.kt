/*
 * Base JavaScript bridge that a WebView exposes to page scripts. Its JavascriptInterface methods
 * return session data or turn page requests into the open hook methods, which do nothing until a
 * subclass overrides them. Requests that touch the screen are wrapped in task objects and posted
 * to the activity's UI thread through runOnActivity, because the WebView calls these methods off
 * the main thread. The activity is held through a weak reference, so once it has been collected,
 * those requests do nothing. runIfAllNonEmpty gates the tasks whose arguments must be present.
 */
package app.web.bridge

import android.webkit.JavascriptInterface
import me.zennerel.simple.SimpleApp
import java.lang.ref.WeakReference

abstract class WebBridge<A : WebActivity>(activity: A) {

    val activityRef = WeakReference(activity)
    val activity = activityRef.get()

    @JavascriptInterface
    fun trackEvents(key: String?, value: String?) {

    }

    @JavascriptInterface
    fun getAuthToken(): String? {
        // Read from the application singleton at call time, so the value follows the current
        // session.
        return SimpleApp.instance.accessToken
    }

    @JavascriptInterface
    fun getUserId(): Int {
        return SimpleApp.instance.currentUserId
    }

    @JavascriptInterface
    fun getVersionName(): String {
        return "1.0.000"
    }

    @JavascriptInterface
    fun getVersionCode(): String {
        return 10000.toString()
    }

    @JavascriptInterface
    fun getAppChannel(): String {
        return "vivo"
    }

    @JavascriptInterface
    open fun getRoomId(): String? {
        return null
    }

    @JavascriptInterface
    fun doPhoneCall(phone: String?) {

    }

    @JavascriptInterface
    open fun doRecharge(price: String?, good: Int) {

    }

    @JavascriptInterface
    open fun syncWallet(gold: Int, diamond: Int) {

    }

    /**
     * This hook and the ones below default to no-ops, and subclasses supply the behaviour.
     */
    open fun openUrl(url: String) {

    }

    open fun openUserPage(userId: Int, alias: String?, from: Int) {

    }

    open fun openWallet() {

    }

    open fun openLiveRoom(liveId: String, extraInfo: String?, count: Int) {

    }

    @JavascriptInterface
    fun closeWebView() {
        // Posted to the UI thread, like every other activity action here.
        runOnActivity(CloseActivityAction.instance)
    }

    @JavascriptInterface
    fun goUserPage(userId: String?) {
        // A missing or non-numeric id means openUserPage is not called at all.
        userId?.toIntOrNull()?.run {
            openUserPage(this, null, 0)
        }
    }

    @JavascriptInterface
    fun goUserPage(userId: String?, alias: String?) {
        userId?.toIntOrNull()?.run {
            openUserPage(this, alias, 0)
        }
    }

    @JavascriptInterface
    fun goUserPage(userId: String?, alias: String?, from: String?) {
        userId?.toIntOrNull()?.run {
            // For example, the arguments 12, x and abc open user 12 with alias x and from 0,
            // because abc does not parse.
            val f = from?.run {
                toIntOrNull() ?: 0
            } ?: 0
            openUserPage(this, alias, f)
        }
    }

    @JavascriptInterface
    fun goWallet() {
        openWallet()
    }

    @JavascriptInterface
    fun copyToClipper(text: String?) {
        // Only the text is checked, so a null or empty string is never copied.
        runIfAllNonEmpty(arrayOf(text), CopyTextTask(this, text))
    }

    @JavascriptInterface
    fun goLive(liveId: String?, extraInfo: String?, count: String?) {
        // Only liveId is checked; a missing or non-numeric count becomes 0 inside GoLiveTask.
        runIfAllNonEmpty(arrayOf(liveId), GoLiveTask(this, count, liveId, extraInfo))
    }

    open fun shareProperty(property: String, good: Int) {

    }

    open fun handleBackPressed(finish: Boolean) {

    }

    @JavascriptInterface
    fun onBackPressed(finish: Boolean) {
        handleBackPressed(finish)
    }

    @JavascriptInterface
    fun share(property: String?) {
        runIfAllNonEmpty(arrayOf(property), ShareTask(this, property))
    }

    fun runOnActivity(action: (activity: WebActivity) -> Unit) {
        // Reads the weak reference at call time; if the activity has been collected, nothing is
        // posted.
        val activity = activityRef.get()
        activity?.runOnUiThread(UiThreadRunnable(activity, action))
    }

    @JavascriptInterface
    fun share(property: String?, good: Int) {
        // good is forwarded as the share value, and only the property is checked.
        runIfAllNonEmpty(arrayOf(property), ShareWithValueTask(this, property, good))
    }

    @JavascriptInterface
    fun setWebViewTitle(title: String?) {
        // Not gated, so a null or empty title is still applied.
        runOnActivity(SetTitleBlock(title))
    }

    @JavascriptInterface
    fun openNewWebView(url: String?) {
        runIfAllNonEmpty(arrayOf(url), OpenNewWebViewTask(this, url))
    }

    @JavascriptInterface
    fun goBrowser(url: String?) {
        runIfAllNonEmpty(arrayOf(url), OpenBrowserTask(this, url))
    }

    fun runIfAllNonEmpty(strings: Array<String?>, action: () -> Unit) {
        // Collects every null or empty entry, and the action is skipped if at least one exists.
        // For example, the entries a and an empty string skip the action, while an empty array
        // runs it.
        val filter = strings.filter {
            it.isNullOrEmpty()
        }
        filter.firstOrNull { true }?.let {
            return
        }
        action.invoke()
    }

}
