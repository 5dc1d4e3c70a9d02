package app.ui.presenter

import app.cache.db.dao.AccountRepository
import app.cache.db.dao.UserCache
import io.reactivex.Observable
import io.reactivex.functions.Function
import me.zennerel.simple.SimpleApp
import me.zennerel.simple.userinfo.model.PWUserModel

class SaveUserMapper(private val helper: LaunchPresenter) : Function<PWUserModel, Observable<PWUserModel>> {

    /**
     * The user id goes into the app's currentUserId and updateLoginState is called with 1 before caching; that
     * update's disposable is added to the presenter so it is disposed with it.
     */
    override fun apply(t: PWUserModel): Observable<PWUserModel> {
        // 保存用户信息
        SimpleApp.instance.currentUserId = t.userId
        helper.compositeDisposable.add(AccountRepository
                .updateLoginState(t.userId, 1)
                .subscribe(IgnoreBooleanConsumer.instance, PrintErrorConsumer.instance))
        return UserCache.cacheUser(t)
    }
}
