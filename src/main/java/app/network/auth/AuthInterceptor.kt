/*
 * Stamps each outgoing request with the stored access token and a fixed set of client headers,
 * then inspects text response bodies without consuming them. An empty 2xx body is rewritten to
 * "{}", and a 500-range error other than 504 is rewritten to a JSON error object. Other non-2xx
 * bodies are parsed as JSON, and their "code" field selects either a token refresh with one retry
 * or an ApiException posted on EventBus. The refresh runs through a synchronized method that
 * compares the token seen at the start of intercept with the current one, and TokenSaver stores
 * the new token.
 */
package app.network.auth

import app.chat.im.PreferenceHelper
import app.event.EventBus
import app.network.api.ApiClient
import app.request.RequestParams
import io.reactivex.disposables.CompositeDisposable
import okhttp3.Headers
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.ResponseBody
import okhttp3.internal.http.HttpHeaders
import okio.Buffer
import app.log2.Logger
import me.zennerel.simple.SimpleApp
import me.zennerel.simple.core.http.model.ApiException
import org.json.JSONException
import org.json.JSONObject
import java.io.EOFException
import java.nio.charset.Charset

/**
 * 用于Retrofit的拦截器：添加通用的HTTP头，整理响应体，并在access token过期时刷新token后重试请求。
 */
class AuthInterceptor : Interceptor {
    private val charset: Charset = Charset.forName("UTF-8")

    private val disposables = CompositeDisposable()

    override fun intercept(chain: Interceptor.Chain): Response {
        // Records the token this call starts with, so refreshAccessToken can tell whether another
        // refresh has already replaced it.
        cachedToken = SimpleApp.instance.accessToken;

        var req = chain.request()
        var reqBuilder = req.newBuilder()
        /*
        添加通用的HTTP头
         */
        reqBuilder.header("Authorization", SimpleApp.instance.accessToken)
        reqBuilder.header("X-PW-Channel", "vivo")
        reqBuilder.header("X-PW-Version", 10000.toString())
        reqBuilder.header("X-PW-Platform", "1")
        reqBuilder.header("X-PW-DeviceID", SimpleApp.instance.deviceId)
        reqBuilder.header("X-Client", "1")
        req = reqBuilder.build()
        val response = chain.proceed(req)
        var responseBody = response.body();
        // Read before the body is buffered; an unknown length comes back as -1, which still counts
        // as non-zero at the check below.
        val contentLength = responseBody?.contentLength() ?: 0L
        if (!HttpHeaders.hasBody(response)) {
            return response
        }
        // A compressed body, such as one with Content-Encoding gzip, can't be read as text, so it
        // is passed on untouched.
        if (isEncoded(response.headers())) {
            return response
        }
        val source = responseBody?.source()
        // Pulls the whole body into the source's buffer; later reads use clones, so the buffered
        // bytes stay available to the caller.
        source?.request(Long.MAX_VALUE);
        val buffer = source?.buffer();

        var charset = this.charset
        val contentType = responseBody?.contentType()
        contentType?.apply {
            charset = contentType.charset(charset) ?: charset
        }
        if (!isPrintable(buffer)) {
            return response;
        }
        // An error response with an empty body skips all handling below and is returned as it is.
        if (contentLength != 0L || response.code() in 200..299) {
            val responseStr = buffer?.clone()?.readString(charset)
            Logger.d("retrofit response: ${req.url()} : $responseStr");
            val code = response.code();
            if (code in 200..299) {
                // Gives whatever parses the body downstream an empty JSON object instead of no
                // content.
                if (responseStr.isNullOrEmpty()) {
                    val newRespBody = ResponseBody.create(contentType, "{}");
                    val builder = response.newBuilder()
                    builder.body(newRespBody);
                    return builder.build();
                } else {
                    return response;
                }
            } else if (code != 504 && (code / 500) == 1) {
                /*
                 * 5xx系列的错误主要是服务器端问题（504除外），这个时候换成一个代表服务异常的msg
                 */
                val msg = JSONObject()
                msg.put("code", 10001);
                msg.put("msg", "service error");
                val newRespBody = ResponseBody.create(contentType, msg.toString());
                val builder = response.newBuilder()
                builder.body(newRespBody);
                return builder.build();
            }
            // Only non-2xx responses reach here, since every 2xx case returned above; a body that
            // isn't a JSON object is replaced with code 10001.
            val jsonResp = try {
                JSONObject(responseStr ?: "")
            } catch (e: JSONException) {
                val msg = JSONObject()
                msg.put("code", 10001);
                msg.put("msg", "json parse failed");
                val newRespBody = ResponseBody.create(contentType, msg.toString());
                val builder = response.newBuilder()
                builder.body(newRespBody);
                return builder.build()
            }

            // A missing or non-numeric "code" gives 0, which matches no branch and leaves the
            // response unchanged.
            val strCode = jsonResp.optInt("code", 0);

            when (strCode) {
                // access token过期：刷新token后重试请求
                40101 -> {
                    // TokenSaver stores this value per user; a null becomes an empty string before
                    // the refresh.
                    val refreshToken = PreferenceHelper.getStringById(SimpleApp.instance, SimpleApp.instance.currentUserId,
                        "refreshToken", "");
                    Logger.e("wrt ACCESS_TOKEN_TIMEOUT");
                    val newToken = refreshAccessToken(refreshToken ?: "");
                    // An empty token skips the retry and returns the original failed response.
                    return if (newToken.isEmpty()) {
                        response
                    } else {
                        // The retry is rebuilt from chain.request(), not from the first attempt's req,
                        // because that req already carries the old Authorization value.
                        req = chain.request()
                        reqBuilder = req.newBuilder()
                        /*
                          添加通用的HTTP头
                         */
                        reqBuilder.header("Authorization", newToken);
                        reqBuilder.header("X-PW-Channel", "vivo");
                        reqBuilder.header("X-PW-Version", 10000.toString());
                        reqBuilder.header("X-PW-Platform", "1");
                        reqBuilder.header("X-PW-DeviceID", SimpleApp.instance.deviceId);
                        reqBuilder.header("X-Client", "1");
                        req = reqBuilder.build()
                        // This response is not checked for an expired token again, so each call
                        // retries at most once.
                        val response2 = chain.proceed(req)
                        responseBody = response2.body()
                        val contentLength2 = responseBody?.contentLength() ?: 0L
                        val source2 = responseBody?.source()
                        source2?.request(Long.MAX_VALUE);
                        val buffer2 = source2?.buffer()

                        var charset = this.charset
                        val contentType2 = responseBody?.contentType()
                        contentType2?.apply {
                            charset = contentType2.charset(charset) ?: charset
                        }
                        if (!isPrintable(buffer2)) {
                            response2
                        } else {
                            // Only a non-empty, printable 2xx retry is used; a failed or
                            // zero-length retry falls back to the first response.
                            if (contentLength2 != 0L) {
                                val responseStr2 = buffer2?.clone()?.readString(charset)
                                val code2 = response2.code();
                                if (code2 in 200..299) {
                                    if (responseStr2.isNullOrEmpty()) {
                                        val newRespBody = ResponseBody.create(contentType, "{}");
                                        val builder = response2.newBuilder()
                                        builder.body(newRespBody);
                                        return builder.build();
                                    } else {
                                        response2;
                                    }
                                } else {
                                    response
                                }
                            } else {
                                response
                            }
                        }
                    }
                }
                // This branch and the next post the error for listeners, then fall through and
                // return the response unchanged.
                40104 -> {
                    EventBus.getInstance().post(ApiException(strCode,
                        jsonResp.optString("msg", "user authentication failed ")))
                }
                50301 -> {
                    val dataJsonObj = jsonResp.optJSONObject("data");
                    // The message comes from data.content and defaults to "server down".
                    EventBus.getInstance().post(
                        ApiException(strCode, dataJsonObj.optString("content", "server down")));
                }
            }
        }

        return response
    }

    private fun isEncoded(headers: Headers?): Boolean {
        val contentEncoding = headers?.get("Content-Encoding")
        return contentEncoding != null && !contentEncoding.equals("identity", ignoreCase = true)
    }

    /**
     * Decodes at most 16 code points from the first 64 bytes to decide text versus binary; a null
     * or empty buffer counts as printable.
     */
    private fun isPrintable(buffer: Buffer?): Boolean {
        try {
            val prefix = Buffer()
            // Equals min(size, 64): a 10-byte body copies 10 bytes and a 300-byte body copies 64.
            val byteCount = if ((buffer?.size() ?: 0L) < 64) buffer?.size() ?: 0L else 64L
            buffer?.copyTo(prefix, 0, byteCount)
            var i = 0
            while (i <= 15) {
                if (prefix.exhausted()) {
                    break
                }
                val codePoint = prefix.readUtf8CodePoint()
                // Non-whitespace control characters such as NUL mark the body as binary; tab and
                // newline pass.
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    return false
                }
                i++
            }
            return true
        } catch (e: EOFException) {
            return false // Truncated UTF-8 sequence.
        }

    }

    /**
     * Token seen at the start of the latest intercept, shared by every call on this instance.
     */
    private var cachedToken: String? = null

    /**
     * Concurrent expired-token responses wait here in turn; a caller whose starting token no
     * longer matches skips the network call and reuses the token already stored.
     */
    @Synchronized
    private fun refreshAccessToken(refreshToken: String): String {
        if (cachedToken == SimpleApp.instance.accessToken) {
            val body = RequestParams.create().apply {
                put("grant_type", "refresh_token")
                put("userId", SimpleApp.instance.currentUserId)
                put("refresh_token", refreshToken)
                put("client_id", "YOUR_CLIENT_ID")
                put("client_secret", "YOUR_CLIENT_SECRET")
            }.toRequestBody()
            val call = ApiClient.apiService
                .refreshOauthToken(body)
            // On success TokenSaver writes the new tokens, and IgnoreErrorConsumer drops any
            // error.
            disposables.add(call.subscribe(TokenSaver, IgnoreErrorConsumer))
        }
        // Returns whatever accessToken holds at this point, which is the new value only if
        // TokenSaver has already run.
        return SimpleApp.instance.accessToken
    }

}
