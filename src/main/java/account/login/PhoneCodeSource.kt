/*
 * Reads the bundled dialing-code asset as one JSON object and turns it into a list of country
 * groups, one per sort key. The groups follow the order of CountryCodeActivity.sortKeys, so each
 * group index matches the adapter's keys. Any read or parse failure is passed to the emitter as an
 * error, and an opened stream is closed either way.
 */
package account.login

import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import java.io.IOException
import java.io.InputStream
import me.zennerel.simple.account.activity.CountryCodeActivity
import me.zennerel.simple.account.model.PhoneCodeModel
import okio.Okio
import org.json.JSONObject

internal class PhoneCodeSource(private val presenter: CountryCodePresenter) : SingleOnSubscribe<List<List<PhoneCodeModel>>> {
    override fun subscribe(emitter: SingleEmitter<List<List<PhoneCodeModel>>>) {
        var inputStream: InputStream? = null
        try {
            // If the view is gone, the method returns without calling the emitter, so the Single
            // emits nothing.
            inputStream = presenter.view?.let {
                it.assets?.open("txt/p_code.txt")
            } ?: return
            val buffer = Okio.buffer(Okio.source(inputStream))
            val json = buffer.readUtf8()
            buffer.close()
            val jsonObject = JSONObject(json)
            val list = mutableListOf<List<PhoneCodeModel>>()
            val keys = CountryCodeActivity.sortKeys
            for (key in keys) {
                // Each sort key, lowercased, names an array; a missing one throws and the whole
                // load fails.
                val jsonArray = jsonObject.getJSONArray(key.toLowerCase())
                val countries = mutableListOf<PhoneCodeModel>()
                val len = jsonArray.length()
                run {
                    var i = 0
                    while (i < len) {
                        val mobileData = jsonArray.getJSONObject(i)
                        val mobile = PhoneCodeModel()
                        // optString yields an empty string for absent fields, so an incomplete
                        // entry does not fail the load.
                        mobile.country = mobileData.optString("country_name_cn")
                        mobile.p_code = mobileData.optString("dialingcode")
                        mobile.search_key = mobileData.optString("search_key")
                        countries.add(mobile)
                        i++
                    }
                }
                list.add(countries)
            }
            emitter.onSuccess(list)
        } catch (ex: Exception) {
            emitter.onError(ex)
        } finally {
            try {
                inputStream?.close()
            } catch (ignored: IOException) {

            }
        }
    }
}
