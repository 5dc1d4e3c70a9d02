/*
 * Shows an ApiException's error_msg on the SmsCodeObserver presenter's view, and does nothing once
 * that view is gone.
 */
package account.login

import me.zennerel.simple.core.http.model.ApiException

internal class LoginErrorMessageHandler(private val observer: SmsCodeObserver) : (ApiException) -> Unit {
    override fun invoke(pwError: ApiException) {
        showLoginError(pwError)
    }

    private fun showLoginError(pwError: ApiException) {
        val view = observer.presenter.view ?: return
        view.showMessage(pwError.error_msg)
    }
}
