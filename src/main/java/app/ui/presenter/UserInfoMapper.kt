/*
 * RxJava mapping step that ignores the incoming JsonObject and requests the OAuth user; the
 * builder's text is read when apply runs.
 */
package app.ui.presenter

import app.network.api.ApiClient
import com.google.gson.JsonObject
import io.reactivex.Observable
import io.reactivex.functions.Function
import me.zennerel.simple.userinfo.model.PWUserModel

class UserInfoMapper(private val builder: StringBuilder) : Function<JsonObject, Observable<PWUserModel>> {
    override fun apply(t: JsonObject) = ApiClient.apiService.getOauthUser(builder.toString(), 0)
}
