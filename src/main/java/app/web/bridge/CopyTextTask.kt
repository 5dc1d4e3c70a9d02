/*
 * A deferred copy request: when invoked, it hands a CopyTextBlock to the bridge so that the
 * clipboard write runs on the activity's UI thread.
 */
package app.web.bridge

internal class CopyTextTask(private val bridge: WebBridge<*>, val text: String?) : () -> Unit {

    override fun invoke() {
        bridge.runOnActivity(CopyTextBlock(this))
    }
}
