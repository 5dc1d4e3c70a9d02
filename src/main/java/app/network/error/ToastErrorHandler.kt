package app.network.error

import android.content.Context
import android.widget.Toast
import app.network.api.ApiClient
import com.google.gson.JsonParseException
import okhttp3.ResponseBody
import retrofit2.HttpException
import app.log2.Logger
import me.zennerel.simple.core.http.model.ApiException
import org.json.JSONException
import org.json.JSONObject
import java.text.ParseException
import javax.net.ssl.SSLHandshakeException

interface ToastErrorHandler {

    /**
     * Returns without doing anything when context is null. For HttpException failures the body's "msg" is
     * shown, or defaultMsg when it is empty.
     */
    fun toastError(context: Context?, exception: Throwable, defaultMsg: String = "网络请求失败") {
        if (context == null) {
            return
        }
        when (exception) {
            is HttpException -> {
                val responseBody: ResponseBody? = exception.response()?.errorBody()
                val jsonObject = JSONObject(responseBody?.string() ?: "")
                val code = jsonObject.optInt("code")
                var message: String? = jsonObject.optString("msg")
                if (message.isNullOrEmpty()) {
                    message = defaultMsg
                }
                // 40101为access token过期，不弹toast
                if (code != 40101) {
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
                }
            }

            is SSLHandshakeException -> {
            }

            else -> {
                // Any failure other than HttpException or an SSL handshake switches ApiClient to a random
                // server before showing defaultMsg.
                ApiClient.useRandomServer()
                Toast.makeText(context, defaultMsg, Toast.LENGTH_SHORT).show()
            }
        }
    }

/**
 * 需要处理错误信息，不直接弹出toast信息
 */

fun toastError(context: Context?, exception: Throwable, defaultMsg: String, block: (e: ApiException) -> Unit) {
    if (context == null) {
        return
    }

    var errorMsg: String? = null

    when (exception) {
        is HttpException -> {
            val responseBody: ResponseBody? = exception.response()?.errorBody()
            val jsonObject = JSONObject(responseBody?.string() ?: "")
            val code = jsonObject.optInt("code")
            var message: String? = jsonObject.optString("msg")
            if (message.isNullOrEmpty()) {
                message = defaultMsg
            }
            // An expired token still reaches block, but with an empty message, so callers have
            // nothing to display.
            if (code == 40101) {
                message = ""
            }

            block(ApiException(code, message!!))
            errorMsg = message
        }

        is SSLHandshakeException -> {
            // Every failure except HttpException reaches block as code 10001 with defaultMsg. Only errorMsg
            // keeps the exception's own message.
            block(ApiException(10001, defaultMsg))
            errorMsg = exception.message
        }

        is JsonParseException, is JSONException, is ParseException -> {
            block(ApiException(10001, defaultMsg))
            errorMsg = exception.message
        }

        else -> {
            ApiClient.useRandomServer()
            block(ApiException(10001, defaultMsg))
            errorMsg = exception.message
        }
    }
    Logger.e("http response error is $errorMsg")
}
}
