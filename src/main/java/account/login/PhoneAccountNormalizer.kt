/*
 * Splits a user's mobile field into a dialing code and a login account, then saves the account.
 */
package account.login

import app.cache.db.dao.AccountRepository
import io.reactivex.Observable
import io.reactivex.functions.Function
import me.zennerel.simple.userinfo.model.PWUserModel

internal object PhoneAccountNormalizer : Function<PWUserModel, Observable<PWUserModel>> {
    override fun apply(userModel: PWUserModel): Observable<PWUserModel> {

        // 解析区号
        if (!userModel.mobile.contains(":")) {
            userModel.loginAccount = userModel.mobile
            userModel.phoneCode = "86"
        } else {
            val split = userModel.mobile.split(":".toRegex()).toTypedArray()
            userModel.phoneCode = split[0]
            userModel.loginAccount = split[1]
        }
        return AccountRepository.saveAccount(userModel)
    }
}
