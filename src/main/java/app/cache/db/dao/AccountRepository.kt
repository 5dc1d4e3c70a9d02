/*
 * Exposes the account-table operations as RxJava sources. Each method wraps one emitter object in
 * Observable.create or Single.create and subscribes it on the io scheduler, so no database work
 * starts until subscription and none runs on the subscribing thread.
 */
package app.cache.db.dao

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import me.zennerel.simple.userinfo.model.PWUserModel

object AccountRepository {

    fun observeLoggedInUserId(): Observable<Int> {
        return Observable.create(LoadLoggedInUserId).subscribeOn(Schedulers.io())
    }

    /**
     * showInLogin defaults to false, so a saved account stays out of the login list unless the
     * caller asks for it.
     */
    fun saveAccount(model: PWUserModel, showInLogin: Boolean = false): Observable<PWUserModel> {
        return Observable.create(SaveAccount(model, showInLogin)).subscribeOn(Schedulers.io())
    }

    /**
     * The phone argument is stored in the account's login_account column.
     */
    fun updateAccountLoginInfo(userId: Int, phone: String, phoneCode: String): Single<Boolean> {
        return Single.create(UpdateAccountLoginInfo(phone, phoneCode, userId)).subscribeOn(Schedulers.io())
    }

    fun updateLoginState(userId: Int, loginState: Int): Observable<Boolean> {
        return Observable.create(UpdateLoginState(loginState, userId)).subscribeOn(Schedulers.io())
    }

    fun updateAccountProfile(userId: Int, name: String?, avatar: String?): Observable<Boolean> {
        return Observable.create(UpdateAccountProfile(name, avatar, userId)).subscribeOn(Schedulers.io())
    }

    fun deleteHiddenAccounts(): Single<Boolean> {
        return Single.create(DeleteHiddenAccounts).subscribeOn(Schedulers.io())
    }
}
