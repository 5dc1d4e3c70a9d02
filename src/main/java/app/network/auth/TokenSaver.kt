/*
 * Stores the result of a token refresh: the combined access token goes into SimpleApp, and both
 * tokens are written to preferences for the current user.
 */
package app.network.auth

import app.chat.im.PreferenceHelper
import io.reactivex.functions.Consumer
import me.zennerel.simple.SimpleApp
import me.zennerel.simple.account.model.PWTokenModel

object TokenSaver : Consumer<PWTokenModel?> {
    override fun accept(resp: PWTokenModel?) {
        // Joins the type and the token with a space, for example "Bearer abc"; a null response
        // throws here.
        SimpleApp.instance.accessToken = "${resp!!.token_type} ${resp.access_token}"
        PreferenceHelper.putStringById(SimpleApp.instance, SimpleApp.instance.currentUserId, "accessToken",
            SimpleApp.instance.accessToken)
        PreferenceHelper.putStringById(SimpleApp.instance, SimpleApp.instance.currentUserId, "refreshToken",
            resp.refresh_token)
    }
}
