/*
 * Starts every file of a batch upload at once on the shared UploadHelper.uploadManager, giving
 * each file a BatchUploadHandler with its index.
 */
package app.chat.im

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import kotlin.jvm.internal.Ref
import me.zennerel.simple.userinfo.model.QiniuToken
import me.zennerel.simple.userinfo.model.UploadIndexKeyModel

class BatchUploadObservable(
    val mapper: BatchTokenMapper,
    val tokens: List<QiniuToken>) : ObservableOnSubscribe<UploadIndexKeyModel> {

    override fun subscribe(emitter: ObservableEmitter<UploadIndexKeyModel>) {
        // A fresh counter and flag are made per subscription and shared by reference with all
        // handlers of this run, so a resubscription counts from zero.
        val counter = Ref.IntRef()
        counter.element = 0
        val finished = Ref.BooleanRef()
        finished.element = false
        for (i in 0..(mapper.filePaths.size - 1)) {
            val uploadManager = UploadHelper.uploadManager
            uploadManager.put(mapper.filePaths[i], tokens[i].key, tokens[i].token, BatchUploadHandler(this, finished, i,
                emitter, counter), null)
        }
    }
}
