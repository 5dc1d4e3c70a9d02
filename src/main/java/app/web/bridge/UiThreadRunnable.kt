/*
 * The Runnable that WebBridge.runOnActivity posts; it applies the block to the captured activity
 * on the UI thread.
 */
package app.web.bridge

internal class UiThreadRunnable(private val activity: WebActivity, private val block: (WebActivity) -> Unit) : Runnable {
    override fun run() {
        block.invoke(activity)
    }
}
