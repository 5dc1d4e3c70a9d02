package account.login

import kotlin.jvm.internal.Lambda
import me.zennerel.simple.core.http.model.ApiException

internal class SmsErrorLambda(private val presenter: CaptchaObserver) :Lambda<Unit>(1),(ApiException) -> Unit{


    /**
     * Shows the API's own error_msg, only while a view is attached.
     */
    override fun invoke(pwError: ApiException) {
        presenter.presenter.view?.showMessage(pwError.error_msg)
    }
}
