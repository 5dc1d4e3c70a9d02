/*
 * Holds process-wide compression settings in a companion object and forwards them to
 * ImageCompressor. The setters return the companion so calls can be chained. They change shared
 * state seen by every later compression, so setDestinationPath must run before compressToFile or
 * compressToObservable.
 */
package app.chat.im

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import io.reactivex.Observable
import java.io.File

class Compressor {
    companion object {
        private var maxWidth = 3000.0f

        private var maxHeight = 3000.0f

        private var compressFormat = Bitmap.CompressFormat.JPEG

        private var bitmapConfig = Bitmap.Config.ARGB_8888

        private var quality = 90

        private var destinationPath: String? = null

        private var fileName: String? = null

        fun setDestinationPath(destPath: String): Compressor.Companion {
            destinationPath = destPath
            return this
        }

        fun setFileName(fileName: String): Compressor.Companion {
            this.fileName = fileName
            return this
        }

        /**
         * Throws RuntimeException when no destination path was set. A missing file name is passed
         * on as empty, which makes ImageCompressor take the name from the source file.
         */
        fun compressToFile(context: Context?, file: File): File {
            return ImageCompressor.compressToFile(
                    context,
                    Uri.fromFile(file),
                    maxWidth, maxHeight,
                    compressFormat,
                    bitmapConfig,
                    quality,
                    destinationPath ?: throw RuntimeException("null dest path"),
                    fileName ?: ""
            )
        }

        fun compressToObservable(context: Context, sourceFile: File): Observable<File> {
            // Deferred, so compression and the missing-path exception happen on subscription
            // rather than when this method is called.
            return Observable.defer(CompressCallable(context, sourceFile))
        }
    }
}
