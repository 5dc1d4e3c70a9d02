package app.profile.edit

import app.network.api.ApiClient
import com.google.gson.JsonObject
import io.reactivex.Observable
import io.reactivex.functions.Function
import me.zennerel.simple.userinfo.model.PWUserModel

internal class ProfileRequestMapper(private val sourceHeader: StringBuilder) :
    Function<JsonObject, Observable<PWUserModel>> {

    // The upload result itself is not used; it only triggers the profile request.
    override fun apply(upload: JsonObject): Observable<PWUserModel> {
        // The builder is read when apply runs, so edits made before then are sent; the second
        // argument is always 0.
        return ApiClient.apiService
            .getOauthUser(this.sourceHeader.toString(), 0)
    }
}
