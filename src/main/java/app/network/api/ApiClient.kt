/*
 * Holds the process-wide Retrofit client and the ApiService proxy built from it. The init block
 * builds the client against a base URL read from a system property, with lenient Gson parsing,
 * RxJava2 call adapters, a shared AuthInterceptor, a per-host cookie jar, and 20-second connect
 * and read timeouts. useRandomServer and setBaseUrl rebuild the whole stack for a new URL and
 * replace apiService, so callers should read apiService each time rather than keep an older proxy.
 */
package app.network.api

import app.network.auth.AuthInterceptor
import com.google.gson.GsonBuilder
import java.util.Random
import java.util.concurrent.TimeUnit
import me.zennerel.simple.SimpleApp
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

object ApiClient {
    /**
     * One interceptor instance is shared by the initial client and every rebuilt one.
     */
    val headerInterceptor: AuthInterceptor
    private var okHttpBuilder: OkHttpClient.Builder? = null
    private var retrofitBuilder: Retrofit.Builder? = null
    var apiService: ApiService
    /**
     * Read once, when the object initializes; the built-in default applies when the property isn't
     * set.
     */
    private var baseUrl = System.getProperty("simple.api.base", "http://203.0.113.10/")
    /**
     * Keeps the URL from initialization; rebuildClient changes baseUrl but never rootUrl.
     */
    var rootUrl: String

    init {
        headerInterceptor = AuthInterceptor()

        rootUrl = baseUrl

        val gson = GsonBuilder().setLenient().create()

        // retrofit builder.
        retrofitBuilder = Retrofit.Builder()
        retrofitBuilder!!.baseUrl(baseUrl)
        retrofitBuilder!!.addConverterFactory(GsonConverterFactory.create(gson))
        retrofitBuilder!!.addCallAdapterFactory(RxJava2CallAdapterFactory.create())

        // okHttp builder.
        okHttpBuilder = OkHttpClient.Builder()
        okHttpBuilder!!.cookieJar(HostCookieJar())
        okHttpBuilder!!.addInterceptor(headerInterceptor)
        okHttpBuilder!!.connectTimeout(20, TimeUnit.SECONDS)
        okHttpBuilder!!.readTimeout(20, TimeUnit.SECONDS)

        retrofitBuilder!!.client(okHttpBuilder!!.build())
        apiService = retrofitBuilder!!.build().create(ApiService::class.java)
    }

    /**
     * 随机选取一台服务
     */
    fun useRandomServer() {
        // Does nothing when the app has no server list or the list is empty. Otherwise it picks an
        // entry uniformly; with three servers, for example, the index is 0, 1 or 2.
        val servers = SimpleApp.instance.httpServers
        if (servers == null || servers.isEmpty()) {
            return
        }
        val baseUrl = servers[Random().nextInt(servers.size)]
        rebuildClient(baseUrl)
    }

    fun setBaseUrl(url: String) {
        rebuildClient(url)
    }

    private fun rebuildClient(url: String) {
        // A URL that okhttp can't parse is ignored, and the current client stays in place.
        if (HttpUrl.parse(url) == null) {
            return
        }
        baseUrl = url

        val gson = GsonBuilder().setLenient().create()

        // retrofit builder.
        retrofitBuilder = Retrofit.Builder()
        retrofitBuilder!!.baseUrl(baseUrl)
        retrofitBuilder!!.addConverterFactory(GsonConverterFactory.create(gson))
        retrofitBuilder!!.addCallAdapterFactory(RxJava2CallAdapterFactory.create())

        // okHttp builder.
        okHttpBuilder = OkHttpClient.Builder()
        // Each rebuild gets a new, empty cookie store, so cookies saved by the previous client
        // aren't carried over.
        okHttpBuilder!!.cookieJar(HostCookieStore())
        okHttpBuilder!!.addInterceptor(headerInterceptor)
        okHttpBuilder!!.connectTimeout(20, TimeUnit.SECONDS)
        okHttpBuilder!!.readTimeout(20, TimeUnit.SECONDS)

        retrofitBuilder!!.client(okHttpBuilder!!.build())
        apiService = retrofitBuilder!!.build().create(ApiService::class.java)
    }
}
