/*
 * Discards any error from the interval timer without acting on it.
 */
package app.moments.ui2

import io.reactivex.functions.Consumer

object TimerErrorConsumer : Consumer<Throwable?> {
  override fun accept(throwable: Throwable?) {
  
  }
  
}
