/*
 * Closes the record-audio dialog each time an RxJava stream emits a tick; the emitted value is
 * ignored.
 */
package app.moments.ui2

import io.reactivex.functions.Consumer
import me.zennerel.simple.moments.widget.RecordAudioViewClick

internal class AudioTickConsumer(private val audioView: RecordAudioViewClick) : Consumer<Long> {
    override fun accept(t: Long) {
        audioView.dismissDialog()
    }
}
