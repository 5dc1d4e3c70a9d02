/*
 * A no-argument callback whose invoke does nothing at all.
 */
package h.a.a.config.setting

object NoOpAction : () -> Unit {
  override fun invoke() {
    doNothing()
  }

  fun doNothing() {

  }
}
