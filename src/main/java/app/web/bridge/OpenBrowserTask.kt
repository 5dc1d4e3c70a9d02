/*
 * A deferred request that, when invoked, runs an OpenInBrowserBlock on the activity's UI thread
 * through the bridge.
 */
package app.web.bridge

internal class OpenBrowserTask(private val bridge: WebBridge<*>, val url: String?) : () -> Unit {
    override fun invoke() {
        bridge.runOnActivity(OpenInBrowserBlock(this))
    }
}
