package app.startup

import app.cache.db.dao.UserCache
import app.chat.im.PreferenceHelper
import io.reactivex.Observable
import io.reactivex.functions.Function
import me.zennerel.simple.SimpleApp

class AccessTokenLoader(val app: SimpleApp) : Function<Int, Observable<Int>> {
    override fun apply(uid: Int): Observable<Int> {
        // Set first, because the token lookup below is keyed by app.currentUserId. A missing token becomes
        // an empty string.
        app.currentUserId = uid
        app.accessToken = PreferenceHelper.getStringById(SimpleApp.instance, app.currentUserId, "accessToken", "") ?: ""
        return UserCache.loadUserState()
    }
}
