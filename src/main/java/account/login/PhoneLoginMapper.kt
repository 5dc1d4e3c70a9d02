/*
 * Writes the phone code onto the user model, or "86" when countryCode is null or empty, along with
 * the login account. It then returns the observable from saveAccount.
 */
package account.login

import android.text.TextUtils
import app.cache.db.dao.AccountRepository
import io.reactivex.Observable
import io.reactivex.functions.Function
import me.zennerel.simple.userinfo.model.PWUserModel

class PhoneLoginMapper(private val countryCode: String?, private val loginAccount: String) : Function<PWUserModel, Observable<PWUserModel>> {
    override fun apply(userModel: PWUserModel): Observable<PWUserModel> {
        if (TextUtils.isEmpty(countryCode)) {
            userModel.phoneCode = "86"
        } else {
            userModel.phoneCode = countryCode
        }
        userModel.loginAccount = loginAccount
        return AccountRepository.saveAccount(userModel)
    }
}
