/*
 * Checks a single-file token response and returns an Observable that uploads filePath with the
 * first token through QiniuUploadObservable.
 */
package app.chat.im

import io.reactivex.Observable
import io.reactivex.functions.Function
import me.zennerel.simple.userinfo.model.QiniuTokensModel

class QiniuTokenMapper(
    val filePath: String) : Function<QiniuTokensModel, Observable<String>> {

    override fun apply(tokensModel: QiniuTokensModel): Observable<String> {
        val qiniuTokens = tokensModel.tokens
        if (qiniuTokens.isEmpty()) {
            return Observable.error(IllegalArgumentException("empty qiniu token"))
        }

        val token = qiniuTokens[0]
        // Only the first token is used, and an empty key or token fails before any upload starts.
        if (token.key.isNullOrEmpty() || token.token.isNullOrEmpty()) {
            return Observable.error(IllegalArgumentException("empty qiniu key"))
        }

        return Observable.create(QiniuUploadObservable(this, token))
    }
}
