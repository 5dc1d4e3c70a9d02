/*
 * A deferred share request that passes the caller's value through to shareProperty. It is created
 * only after the property has passed the non-empty check.
 */
package app.web.bridge

internal class ShareWithValueTask(private val bridge: WebBridge<*>, val property: String?, val value: Int) : () -> Unit {

    override fun invoke() {
        bridge.shareProperty(property!!, value)
    }

}
