/*
 * Receives the compressed file from an Rx stream, removes the file at path, and passes a list
 * holding only the compressed file's path to the presenter's finishWithResult.
 */
package app.album.loader

import io.reactivex.functions.Consumer
import java.io.File

class CompressResultConsumer(val presenter: AlbumPresenter, val path: String): Consumer<File> {
    override fun accept(result: File?) {
        // The uncompressed camera file is removed first, so only the compressed path is returned.
        val oldFile = File(path)
        if (oldFile.exists()) {
            oldFile.delete()
        }
        val paths = ArrayList<String>()
        paths.add(result?.absolutePath!!)
        presenter.finishWithResult(paths)
    }
}
