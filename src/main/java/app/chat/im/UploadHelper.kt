package app.chat.im

import app.network.api.ApiClient
import com.qiniu.android.common.FixedZone
import com.qiniu.android.storage.Configuration
import com.qiniu.android.storage.UploadManager
import io.reactivex.Observable
import me.zennerel.simple.userinfo.model.UploadIndexKeyModel

/**
 * 一次上传一个文件的流程是：
 * <pre>
 * 请求一个token --> 上传文件内容
 *
 *
 * 一次上传多个文件的流程是：
 * 一次性请求多个token --> 上传文件内容
</pre> *
 */
object UploadHelper {

    /**
     * One UploadManager shared by single and batch uploads. The setting simple.upload.host (a
     * host:port, plain HTTP) points it at another upload server, e.g. the backend stand-in;
     * without it Qiniu picks its own upload host.
     */
    val uploadManager = System.getProperty("simple.upload.host")?.let {
        UploadManager(Configuration.Builder().zone(FixedZone(arrayOf(it))).useHttps(false).build())
    } ?: UploadManager()

    fun uploadFile(filePath: String?, storageType: Int): Observable<String> {
        if (filePath.isNullOrEmpty()) {
            return Observable.error(IllegalArgumentException("empty file path"))
        }
        // Asks for one token of storageType, then uploads; the stream gives the stored key.
        return ApiClient.apiService
            .getQiniuTokens(storageType, 1)
            .flatMap(QiniuTokenMapper(filePath))
    }

    fun uploadFiles(filePaths: ArrayList<String>, storageType: Int): Observable<UploadIndexKeyModel> {
        if (filePaths.isEmpty()) {
            return Observable.error(IllegalArgumentException("empty file path"))
        }
        // Asks for one token per file; results come one per file in completion order, each with
        // its file path.
        return ApiClient.apiService
            .getQiniuTokens(storageType, filePaths.size)
            .flatMap(BatchTokenMapper(filePaths))
    }
}
