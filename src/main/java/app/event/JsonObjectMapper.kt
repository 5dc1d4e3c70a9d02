/*
 * Turns a Gson JsonObject into an org.json JSONObject by parsing its serialized text; the shared
 * mapper holds no state.
 */
package app.event

import com.google.gson.JsonObject
import io.reactivex.functions.Function
import org.json.JSONObject

class JsonObjectMapper: Function<JsonObject, JSONObject> {

    companion object {
        val mapper = JsonObjectMapper()
    }

    override fun apply(jsonObject: JsonObject): JSONObject {
        return JSONObject(jsonObject.toString())
    }
}
