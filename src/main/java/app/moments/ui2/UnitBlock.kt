/*
 * Shared no-argument function that does nothing, for use wherever an empty callback is needed.
 */
package app.moments.ui2

object UnitBlock : Function0<Unit> {
    override fun invoke() {}
}
