/*
 * Completion handler for one file of a batch upload. All handlers of one subscription share the
 * finished flag and the success counter. The first failure errors the stream, and every later
 * completion, success or not, is dropped.
 */
package app.chat.im

import com.qiniu.android.http.ResponseInfo
import com.qiniu.android.storage.UpCompletionHandler
import io.reactivex.ObservableEmitter
import java.io.IOException
import kotlin.jvm.internal.Ref
import me.zennerel.simple.userinfo.model.UploadIndexKeyModel
import org.json.JSONObject

class BatchUploadHandler(
    private val observable: BatchUploadObservable,
    private val finished: Ref.BooleanRef,
    private val index: Int,
    private val emitter: ObservableEmitter<UploadIndexKeyModel>,
    private val counter: Ref.IntRef) : UpCompletionHandler {

    override fun complete(key: String?, info: ResponseInfo?, response: JSONObject?) {
        if (finished.element) {
            return
        }
        if (info == null || !info.isOK) {
            if (finished.element) {
                return
            }
            finished.element = true
            emitter.onError(IOException("upload error"))
        } else {
            val model = UploadIndexKeyModel()
            model.filePath = observable.mapper.filePaths[index]
            model.key = observable.tokens[index].key
            emitter.onNext(model)

            // Items follow completion order: if files finish in the order 2, 0, 1, they are
            // emitted in that order, with onComplete after the third.
            counter.element++
            if (counter.element == observable.mapper.filePaths.size) {
                emitter.onComplete()
            }
        }
    }

}
