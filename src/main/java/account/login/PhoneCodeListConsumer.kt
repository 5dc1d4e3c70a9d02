/*
 * Wraps the loaded code groups in an adapter keyed by the activity's sort keys, stores it on the
 * presenter and hands it to the view.
 */
package account.login

import account.captcha.adapter.CountryCodeAdapter
import io.reactivex.functions.Consumer
import me.zennerel.simple.account.activity.CountryCodeActivity
import me.zennerel.simple.account.model.PhoneCodeModel

internal class PhoneCodeListConsumer(private val presenter: CountryCodePresenter) : Consumer<List<List<PhoneCodeModel>>> {
    override fun accept(lists: List<List<PhoneCodeModel>>) {
        presenter.view?.let {
            val keys = CountryCodeActivity.sortKeys
            CountryCodePresenter.setCountryData(presenter, CountryCodeAdapter(keys, lists, it))
            // Not null here because it was just set; if the view is gone, nothing is stored.
            it.loadCountries(CountryCodePresenter.getCountryData(presenter)!!)
        }
    }
}
