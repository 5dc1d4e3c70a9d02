/*
 * Closes the country-code screen when loading the codes fails, ignoring the error itself.
 */
package account.login

import io.reactivex.functions.Consumer

internal class ErrorFinishConsumer(private val presenter: CountryCodePresenter) : Consumer<Throwable> {
    override fun accept(throwable: Throwable?) {
        presenter.view?.finish()
    }
}
