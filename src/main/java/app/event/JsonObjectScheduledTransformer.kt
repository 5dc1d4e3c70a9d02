/*
 * Converts each Gson JsonObject in a stream to an org.json JSONObject, subscribing on the io
 * scheduler and delivering results on the Android main thread. The conversion sits before
 * observeOn, so it runs before the hop to the main thread.
 */
package app.event

import com.google.gson.JsonObject
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject

class JsonObjectScheduledTransformer : ObservableTransformer<JsonObject, JSONObject> {

    companion object {
        val instance = JsonObjectScheduledTransformer()
    }

    override fun apply(upstream: Observable<JsonObject>): Observable<JSONObject> {
        return upstream.map(GsonJsonObjectMapper.mapper)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }
}
