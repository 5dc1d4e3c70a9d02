/*
 * A shared no-argument function that does nothing, for places that need a () -> Unit.
 */
package app.userinfo.listeners

object NoOpAction : () -> Unit {

    override fun invoke() {
        doNothing()
    }

    private fun doNothing() {
        //no-op
    }
}
