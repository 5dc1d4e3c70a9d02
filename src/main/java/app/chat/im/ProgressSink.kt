/*
 * Forwards writes to the delegate, emits the running percentage after each write and completes the
 * emitter on close.
 */
package app.chat.im

import io.reactivex.ObservableEmitter
import okio.Buffer
import okio.ForwardingSink
import okio.Sink

/**
 * 在进行I/O下载时发送进度的写入类。
 */
class ProgressSink(
    private val totalBytes: Long,
    private val emitter: ObservableEmitter<Int>?,
    val sink: Sink,
    delegate: Sink?) : ForwardingSink(delegate) {

    private var bytesWritten: Long = 0L

    override fun close() {
        super.close()
        emitter?.onComplete()
    }

    override fun write(source: Buffer, byteCount: Long) {
        super.write(source, byteCount)
        bytesWritten += byteCount
        // 250 of 1000 bytes gives 25; 999 gives 99, because the result is truncated.
        emitter?.onNext(((bytesWritten / totalBytes.toDouble()) * 100).toInt())
    }
}
