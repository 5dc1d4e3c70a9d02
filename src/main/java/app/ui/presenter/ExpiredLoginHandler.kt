/*
 * Login error callback: error code 40101 is ignored, and any other ApiException shows a relogin
 * message and exits the app.
 */
package app.ui.presenter

import me.zennerel.simple.core.http.model.ApiException

class ExpiredLoginHandler(private val callback: LoginObserver) : (ApiException) -> Unit {
    override fun invoke(t: ApiException) = handleError(t)

    fun handleError(t: ApiException) {
        if (t.error_code == 40101) {
            return
        }
        callback.helper.view?.showMessage("登录信息已失效，请重新登录")
        callback.helper.exitApp()
    }
}
