package app.lottie.cache

import android.content.Context
import app.shared.core.util.FileManager
import e.a.Observable
import java.io.File
import java.util.Locale

class LottieCache {

    companion object {

        fun getLottieFile(filename: String): File {
            // The pattern is a bare %s, so the file name is used unchanged inside the temp
            // directory.
            return File(FileManager.tempDir(), "%s".format(Locale.getDefault(), filename))
        }

        fun loadImages(context: Context?, limited: Boolean): Observable<List<String>> {
            // Every subscriber triggers its own MediaStore query.
            return Observable.create(ImageListSource(context, limited))
        }
    }

}
