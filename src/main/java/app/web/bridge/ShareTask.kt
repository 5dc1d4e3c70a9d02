/*
 * A deferred share request that calls shareProperty with a value of 0. It is created only after
 * the property has passed the non-empty check.
 */
package app.web.bridge

internal class ShareTask(private val bridge: WebBridge<*>, val property: String?) : () -> Unit {

    override fun invoke() {
        bridge.shareProperty(property!!, 0)
    }
}
