/*
 * Declares the HTTP API as a Retrofit interface whose methods each return an RxJava2 Observable,
 * with JSON converted by the Gson converter that ApiClient installs. Bodies are passed as
 * ready-made RequestBody values, so callers choose the encoding; endpoints without a dedicated
 * model return a raw JsonObject. Paths without a leading slash resolve under the base URL's path,
 * while paths starting with "/" resolve against the host root. A call runs only when its
 * Observable is subscribed, and every call passes through ApiClient's interceptor and cookie jar.
 */
package app.network.api

import com.google.gson.JsonObject
import io.reactivex.Observable
import me.zennerel.simple.account.model.PWTokenModel
import me.zennerel.simple.moments.model.AppTextSettings
import me.zennerel.simple.moments.model.Comment
import me.zennerel.simple.moments.model.CommentsModel
import me.zennerel.simple.moments.model.Moment
import me.zennerel.simple.moments.model.MomentsActionModel
import me.zennerel.simple.moments.model.MomentsLikersModel
import me.zennerel.simple.moments.model.MomentsModel
import me.zennerel.simple.moments.model.MomentsTopicsModel
import me.zennerel.simple.setting.model.UpdateInfo
import me.zennerel.simple.userinfo.model.PWUserModel
import me.zennerel.simple.userinfo.model.QiniuTokensModel
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface ApiService {
    @GET("v1/users/tags")
    fun getUserTags(): Observable<JsonObject>

    @POST("v1/accounts/sms/verify")
    fun verifySms(@Body body: RequestBody): Observable<JsonObject>

    @GET("v1/qcloud/token")
    fun getQcloudToken(): Observable<JsonObject>

    /**
     * Each map entry becomes one query parameter, and userId is substituted into the path.
     */
    @GET("v1/users/{userId}/moments")
    fun getUserMoments(@Path("userId") userId: Int, @QueryMap params: Map<String, Int>): Observable<MomentsModel>

    @GET("v1/moments/topics")
    fun getTopics(): Observable<MomentsTopicsModel>

    @GET("v1/moments")
    fun getMoments(@QueryMap params: Map<String, Int>): Observable<MomentsModel>

    @POST("v1/moments")
    fun createMoment(@Body body: RequestBody): Observable<Moment>

    @DELETE("v1/moments/{momentId}")
    fun deleteMoment(@Path("momentId") momentId: String): Observable<JsonObject>

    @GET("v1/moments/{momentId}")
    fun getMoment(@Path("momentId") momentId: String): Observable<Moment>

    @GET("v1/moments/{momentId}/likers")
    fun getMomentLikers(@Path("momentId") momentId: String, @Query("start") start: Int): Observable<MomentsLikersModel>

    /**
     * Like and unlike use the same path; POST adds the like and DELETE removes it. The comment
     * variants below follow the same pattern.
     */
    @POST("v1/moments/{momentId}/like")
    fun likeMoment(@Path("momentId") momentId: String): Observable<MomentsActionModel>

    @DELETE("v1/moments/{momentId}/like")
    fun unlikeMoment(@Path("momentId") momentId: String): Observable<MomentsActionModel>

    @POST("v1/moments/{momentId}/diss")
    fun dissMoment(@Path("momentId") momentId: String, @Body body: RequestBody): Observable<MomentsActionModel>

    @GET("v1/moments/{momentId}/comments")
    fun getComments(@Path("momentId") momentId: String, @QueryMap params: Map<String, @JvmSuppressWildcards Any>): Observable<CommentsModel>

    @POST("v1/moments/{momentId}/comments")
    fun createComment(@Path("momentId") momentId: String, @Body body: RequestBody): Observable<Comment>

    @DELETE("v1/moments/{momentId}/comments/{commentId}")
    fun deleteComment(@Path("momentId") momentId: String, @Path("commentId") commentId: String): Observable<JsonObject>

    @POST("v1/moments/{momentId}/comments/{commentId}/like")
    fun likeComment(@Path("momentId") momentId: String, @Path("commentId") commentId: String): Observable<MomentsActionModel>

    @DELETE("v1/moments/{momentId}/comments/{commentId}/like")
    fun unlikeComment(@Path("momentId") momentId: String, @Path("commentId") commentId: String): Observable<MomentsActionModel>

    @POST("v1/moments/{momentId}/comments/{commentId}/diss")
    fun dissComment(@Path("momentId") momentId: String, @Path("commentId") commentId: String, @Body body: RequestBody): Observable<MomentsActionModel>

    @GET("v1/sys/settings/version")
    fun getVersionInfo(): Observable<UpdateInfo>

    /**
     * Both arguments are sent as query parameters: type and count.
     */
    @GET("v1/fs/tokens")
    fun getQiniuTokens(@Query("type") type: Int, @Query("count") count: Int): Observable<QiniuTokensModel>

    @GET("v1/sys/settings/texts")
    fun getAppTexts(): Observable<AppTextSettings>

    /**
     * Sends two values: source as the X-PW-Source header, and the argument named state as the
     * source query parameter.
     */
    @GET("/oauth/me")
    fun getOauthUser(@Header("X-PW-Source") source: String, @Query("source") state: Int): Observable<PWUserModel>

    @POST("/oauth/touch")
    fun touchOauth(@Body body: RequestBody): Observable<JsonObject>

    @GET("v1/sys/service")
    fun getServiceInfo(): Observable<JsonObject>

    /**
     * Returns a PWTokenModel, the same model that login returns.
     */
    @POST("/oauth/token")
    fun refreshOauthToken(@Body body: RequestBody): Observable<PWTokenModel>

    @POST("v1/accounts/sms")
    fun sendSms(@Body body: RequestBody): Observable<JsonObject>

    @POST("v1/spam")
    fun reportSpam(@Body body: RequestBody): Observable<JsonObject>

    @GET("v1/accounts/getcaptcha")
    fun getCaptcha(): Observable<JsonObject>

    @POST("v1/accounts/settings")
    fun updateSettings(@Body body: RequestBody): Observable<JsonObject>

    @POST("v1/accounts/logout")
    fun logout(@Body body: RequestBody): Observable<JsonObject>

    @POST("v1/accounts/settings/mobile/bind")
    fun bindMobile(@Body body: RequestBody): Observable<JsonObject>

    @POST("v1/accounts/captcha")
    fun submitCaptcha(@Body body: RequestBody): Observable<JsonObject>

    /**
     * getUser and updateUser share a path. GET returns the PWUserModel, and POST sends the changes
     * in the body.
     */
    @GET("v1/users/{userId}")
    fun getUser(@Path("userId") userId: Int, @Query("source") source: Int): Observable<PWUserModel>

    @POST("v1/users/{userId}")
    fun updateUser(@Path("userId") userId: Int, @Body body: RequestBody): Observable<JsonObject>

    @POST("/v1/accounts/login")
    fun login(@Body body: RequestBody): Observable<PWTokenModel>
}
