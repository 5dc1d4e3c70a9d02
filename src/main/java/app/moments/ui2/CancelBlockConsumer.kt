/*
 * Forwards any emitted item to the dialog's cancelBlock, ignoring the value itself.
 */
package app.moments.ui2

import io.reactivex.functions.Consumer

class CancelBlockConsumer(private val dialog: RecordDialog) : Consumer<Any> {
  override fun accept(o: Any?) {
    dialog.cancelBlock()
  }
  
}
