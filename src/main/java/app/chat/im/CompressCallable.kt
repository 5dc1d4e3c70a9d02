/*
 * Calling it compresses the file synchronously with Compressor's shared settings and emits the
 * result as a single-item Observable.
 */
package app.chat.im

import android.content.Context
import io.reactivex.Observable
import java.io.File
import java.util.concurrent.Callable

class CompressCallable(val context: Context, val file: File) : Callable<Observable<File>> {
    override fun call(): Observable<File> {
        return Observable.just(Compressor.compressToFile(context, file))
    }
}
