/*
 * Backs the country dialing-code picker: it loads grouped country codes off the main thread, lets
 * the user search them, and returns the chosen country to the caller. PhoneCodeSource does the
 * loading. PhoneCodeListConsumer then stores the adapter in countryData through the companion
 * accessors, or ErrorFinishConsumer closes the screen on failure. Search and selection read that
 * adapter, so they find nothing until loading has succeeded.
 */
package account.login

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import account.captcha.adapter.CountryCodeAdapter
import app.web.bridge.BasePresenter
import app.event.Transformers
import app.chat.im.AppUtils
import io.reactivex.Single
import me.zennerel.simple.account.activity.CountryCodeActivity
import me.zennerel.simple.account.model.PhoneCodeModel

class CountryCodePresenter(activity: CountryCodeActivity) : BasePresenter<CountryCodeActivity>(activity) {
    private var countryData: CountryCodeAdapter? = null

    fun loadCountryCodes() {
        compositeDisposable.add(Single.create(PhoneCodeSource(this))
                .compose(Transformers.singleSchedulerTransformer())
                .subscribe(PhoneCodeListConsumer(this),
                        ErrorFinishConsumer(this)))
    }

    fun searchCountry(result: String) {
        // The input is mapped by AppUtils and lowercased before matching against each country's
        // search_key; an empty key stops the search.
        val searchKey = AppUtils.mapChars(result).toLowerCase()
        if (TextUtils.isEmpty(searchKey))
            return
        countryData?.let {
            val groups = it.data
            for (i in groups.indices) {
                val countries = groups[i]
                for (j in countries.indices) {
                    val target = countries[j].search_key
                    // only the first match of each group is selected; later groups keep searching
                    if (target != null && target.contains(searchKey)) {
                        view?.selectChild(i, j)
                        break
                    }
                }
            }
        }
    }

    /**
     * With no model at that position, the screen closes without setting a result.
     */
    fun selectCountry(groupPosition: Int, childPosition: Int) {
        val model = countryData?.getChild(groupPosition, childPosition) as? PhoneCodeModel
        val intent = Intent()
        model?.let {
            intent.putExtra("country_name", it.country)
            intent.putExtra("country_code", it.p_code)
            view?.setResult(Activity.RESULT_OK, intent)
        }
        view?.finish()
    }

    companion object {

        fun setCountryData(presenter: CountryCodePresenter, countryData: CountryCodeAdapter) {
            presenter.countryData = countryData
        }

        fun getCountryData(presenter: CountryCodePresenter): CountryCodeAdapter? {
            return presenter.countryData
        }
    }
}
