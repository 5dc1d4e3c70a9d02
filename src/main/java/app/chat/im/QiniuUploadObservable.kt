/*
 * Each subscription starts one upload of the mapper's file path with this token on the shared
 * UploadHelper.uploadManager, and the result is reported through QiniuUploadHandler.
 */
package app.chat.im

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import me.zennerel.simple.userinfo.model.QiniuToken

class QiniuUploadObservable(private val mapper: QiniuTokenMapper,
                            val token: QiniuToken) : ObservableOnSubscribe<String> {

    override fun subscribe(emitter: ObservableEmitter<String>) {
        val uploadManager = UploadHelper.uploadManager
        uploadManager.put(mapper.filePath, token.key, token.token, QiniuUploadHandler(this, emitter), null)
    }
}
