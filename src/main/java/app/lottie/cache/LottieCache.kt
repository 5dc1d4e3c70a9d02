/*
 * Static helpers: one builds a File in the temp directory under the given name, and the other
 * wraps ImageListSource in an Observable that runs the MediaStore query on each subscribe.
 */
package app.lottie.cache

import android.content.Context
import app.chat.im.FileUtils
import io.reactivex.Observable
import java.io.File
import java.util.Locale

class LottieCache {

    companion object {

        fun getTempFile(filename: String): File {
            // Formatting "%s" with the filename returns the filename unchanged.
            return File(FileUtils.tempDir(), "%s".format(Locale.getDefault(), filename))
        }

        fun loadImages(context: Context?, limited: Boolean): Observable<List<String>> {
            return Observable.create(ImageListSource(context, limited))
        }
    }

}
