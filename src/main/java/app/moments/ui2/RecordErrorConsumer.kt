/*
 * Error handler that accepts and discards any throwable, including null.
 */
package app.moments.ui2

import io.reactivex.functions.Consumer

object RecordErrorConsumer : Consumer<Throwable?> {
  override fun accept(throwable: Throwable?) {
  }
  
}
