/*
 * Maps each Gson JsonObject in a stream to an org.json JSONObject through the shared mapper, and
 * leaves schedulers unchanged, so conversion runs on whatever thread emits.
 */
package app.event

import com.google.gson.JsonObject
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import org.json.JSONObject

class JsonToJsonObjectTransformer : ObservableTransformer<JsonObject, JSONObject> {

    companion object {
        val instance = JsonToJsonObjectTransformer()
    }

    override fun apply(upstream: Observable<JsonObject>): Observable<JSONObject> {
        return upstream.map(JsonObjectMapper.mapper)
    }

}
