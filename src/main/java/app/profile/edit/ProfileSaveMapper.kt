/*
 * Turns any incoming Boolean into the Observable from UserCache.saveUser for the model given at
 * construction; the incoming value is ignored.
 */
package app.profile.edit

import app.cache.db.dao.UserCache
import io.reactivex.Observable
import io.reactivex.functions.Function
import me.zennerel.simple.userinfo.model.PWUserModel

class ProfileSaveMapper(private val model: PWUserModel) : Function<Boolean, Observable<Boolean>> {

    override fun apply(it: Boolean): Observable<Boolean> {
        return UserCache.saveUser(model)
    }
}
