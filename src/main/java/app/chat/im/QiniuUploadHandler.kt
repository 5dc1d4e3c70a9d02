/*
 * Completion handler for one upload: success emits the token's key and then completes, while a
 * null or failed response errors with an IOException.
 */
package app.chat.im

import com.qiniu.android.http.ResponseInfo
import com.qiniu.android.storage.UpCompletionHandler
import io.reactivex.ObservableEmitter
import java.io.IOException
import org.json.JSONObject

class QiniuUploadHandler(
    private val observable: QiniuUploadObservable,
    private val emitter: ObservableEmitter<String>) : UpCompletionHandler {

    override fun complete(key: String?, info: ResponseInfo?, response: JSONObject?) {
        if (info != null && info.isOK) {
            // The key comes from the token, not from the key argument.
            emitter.onNext(observable.token.key)
            emitter.onComplete()
        } else {
            emitter.onError(IOException("upload error"))
        }
    }
}
