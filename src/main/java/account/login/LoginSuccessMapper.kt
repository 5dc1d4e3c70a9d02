/*
 * Runs on a logged-in user: it sets currentUserId and stores the app's current access and refresh
 * tokens under that id. It then starts the login-state update to 1 without waiting for it, and
 * returns the caching observable.
 */
package account.login

import app.cache.db.dao.AccountRepository
import app.cache.db.dao.UserCache
import app.chat.im.PreferenceHelper
import io.reactivex.Observable
import io.reactivex.functions.Function
import me.zennerel.simple.SimpleApp
import me.zennerel.simple.userinfo.model.PWUserModel

internal class LoginSuccessMapper(private val presenter: LoginPresenter) : Function<PWUserModel, Observable<PWUserModel>> {
    override fun apply(userModel: PWUserModel): Observable<PWUserModel> {
        //保存accessToken
        SimpleApp.instance.currentUserId = userModel.userId
        PreferenceHelper.putStringById(SimpleApp.instance,
                SimpleApp.instance.currentUserId, "accessToken", SimpleApp.instance.accessToken)
        PreferenceHelper.putStringById(SimpleApp.instance,
                SimpleApp.instance.currentUserId, "refreshToken", SimpleApp.instance.refreshToken)
        // The update is held in the presenter's composite; success is discarded and errors are
        // only printed.
        presenter.compositeDisposable.add(
                AccountRepository
                        .updateLoginState(userModel.userId, 1)
                        .subscribe(IgnoreConsumer, PrintErrorConsumer))
        return UserCache.cacheUser(userModel)
    }
}
