/*
 * Error callback that shows an ApiException's error_msg in the presenter's view, while that view
 * exists.
 */
package account.login

import me.zennerel.simple.core.http.model.ApiException

internal class SmsErrorLambda(private val observer: CaptchaObserver) :(ApiException) -> Unit{


    override fun invoke(pwError: ApiException) {
        observer.presenter.view?.showMessage(pwError.error_msg)
    }
}
