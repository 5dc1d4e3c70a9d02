/*
 * Queries the device's external MediaStore image table for JPEG and PNG files with a nonzero size,
 * newest first, and emits their file paths as one list through an RxJava emitter. A null context
 * fails the stream at once, and any exception thrown during the query reaches onError instead of
 * escaping subscribe. When limited is set, the sort order carries a LIMIT 50 clause, so only the
 * 50 most recent rows are read.
 */
package app.lottie.cache

import android.content.Context
import android.provider.MediaStore
import android.text.TextUtils
import app.chat.im.FileUtils
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

class ImageListSource constructor(private val context: Context?, private val limited: Boolean) :
        ObservableOnSubscribe<List<String>> {

    override fun subscribe(emitter: ObservableEmitter<List<String>>) {
        if (context == null) {
            emitter.onError(Throwable("context is null"))
            return
        }
        try {
            val paths: MutableList<String> = ArrayList()
            val projection = arrayOf(
                    MediaStore.Images.ImageColumns.DATA,
                    MediaStore.Images.ImageColumns.DATE_ADDED,
                    MediaStore.Images.ImageColumns.MIME_TYPE,
                    MediaStore.Images.ImageColumns.SIZE
            )
            // The six placeholders line up one to one with the six entries of selectionArgs. size
            // > 0 drops empty files, and each MIME type is listed in both cases so either spelling
            // matches.
            val selection = projection[3] + " > 0 AND (" + projection[2] + " = ? OR " +
                    projection[2] + " = ? OR " + projection[2] +
                    " = ? OR " + projection[2] + " = ? OR " + projection[2] +
                    " = ? OR " + projection[2] + " = ?)"
            val orderBy: String = projection[1] + " DESC"
            val sortOrder = if (limited) {
                "$orderBy LIMIT 50"
            } else {
                orderBy
            }
            val selectionArgs = arrayOf("image/jpeg", "image/JPEG", "image/jpg", "image/JPG", "image/png",
                    "image/PNG")
            val c = context.contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    projection, selection, selectionArgs, sortOrder
            )
            if (c != null) {
                while (c.moveToNext()) {
                    // getColumnIndexOrThrow throws if the DATA column is absent, and the catch
                    // below turns that into onError.
                    val path = c.getString(c.getColumnIndexOrThrow(projection[0]))
                    // skip images stored in the app's own lottie folder
                    if (!TextUtils.isEmpty(path)
                        && !path.contains(FileUtils.lottieDir(context).absolutePath)
                    ) {
                        paths.add(path)
                    }
                }
                c.close()
            }
            // One list is emitted, possibly empty, and then the stream completes.
            emitter.onNext(paths)
            emitter.onComplete()
        } catch (e: Exception) {
            emitter.onError(e)
        }
    }
}
