/*
 * Checks a batch token response and returns an Observable that uploads this mapper's files through
 * BatchUploadObservable.
 */
package app.chat.im

import io.reactivex.Observable
import io.reactivex.functions.Function
import me.zennerel.simple.userinfo.model.QiniuTokensModel
import me.zennerel.simple.userinfo.model.UploadIndexKeyModel

class BatchTokenMapper(
    val filePaths: ArrayList<String>) : Function<QiniuTokensModel, Observable<UploadIndexKeyModel>> {

    override fun apply(tokensModel: QiniuTokensModel): Observable<UploadIndexKeyModel> {
        val qiniuTokens = tokensModel.tokens
        if (qiniuTokens.isEmpty()) {
            return Observable.error(IllegalArgumentException("empty qiniu token"))
        }
        // Token i goes with file i, so with 3 files and 5 tokens, tokens 0 to 2 are used.
        if (qiniuTokens.size < filePaths.size) {
            return Observable.error(IllegalArgumentException("tokens number less than files number"))
        }
        return Observable.create(BatchUploadObservable(this, qiniuTokens))
    }
}
