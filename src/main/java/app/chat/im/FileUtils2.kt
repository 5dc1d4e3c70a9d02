/*
 * Resolves display names and file paths for Uris and splits file names at their extension. When a
 * context is given, both Uri helpers query the content resolver; otherwise they fall back to
 * Uri.path. ImageCompressor uses them to name output files and to find the file to decode.
 */
package app.chat.im

import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import android.provider.OpenableColumns
import app.log2.Logger
import java.io.File

class FileUtils2 {
    companion object {
        fun getFileName(context: Context?, uri: Uri): String {
            context?.let { it ->
                var result: String? = null
                // Only content Uris are queried for a display name. For other schemes, or when the
                // query fails or returns no row, result stays null.
                if (uri.scheme == "content") {
                    val cursor = it.contentResolver.query(uri, null, null, null, null)
                    cursor?.let {
                        try {
                            if (it.moveToFirst()) {
                                result = it.getString(it.getColumnIndex(OpenableColumns.DISPLAY_NAME))
                            }
                        } catch (e: Exception) {
                            Logger.e(e.message)
                        } finally {
                            it.close()
                        }
                    }
                }

                // No display name available: use the last segment of the path
                if (result == null) {
                    result = uri.path
                    // Example: a path of /a/b/photo.jpg yields photo.jpg, and a path with no
                    // separator is kept whole.
                    var cut = result!!.lastIndexOf(File.separator)
                    if (cut != -1) {
                        result = result!!.substring(cut + 1)
                    }
                }

                return result ?: ""
            }

            return uri.path!!
        }

        fun getRealPath(context: Context?, uri: Uri): String {
            context?.let { it ->
                val cursor = it.contentResolver.query(uri, null, null, null, null)
                cursor?.let {
                    it.moveToFirst()
                    // Reads the MediaStore DATA column of the first row. A null cursor falls back
                    // to the Uri path.
                    val realPath = it.getString(it.getColumnIndex(MediaStore.Images.Media.DATA))
                    it.close()
                    return realPath
                }
                return uri.path!!
            }
            return uri.path!!
        }

        fun splitFileName(fileName: String): Array<String> {
            var name = fileName
            var extension = ""
            // Splits at the last dot, so the extension keeps its dot: archive.tar.gz gives
            // archive.tar and .gz, and a name without a dot gives an empty extension.
            val i = fileName.lastIndexOf(".")
            if (i != -1) {
                name = fileName.substring(0, i)
                extension = fileName.substring(i)
            }
            return arrayOf(name, extension)
        }
    }
}
