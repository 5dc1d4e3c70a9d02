/*
 * A deferred request that forwards the URL to the bridge's openUrl hook. WebBridge.openNewWebView
 * has already rejected a null or empty URL, so the assertion holds on that path.
 */
package app.web.bridge

internal class OpenNewWebViewTask(val bridge: WebBridge<*>, val url: String?) : () -> Unit {

    override fun invoke() {
        bridge.openUrl(url!!)
    }

}
