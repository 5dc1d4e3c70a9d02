/*
 * Converts a Gson JsonObject into an org.json JSONObject by serializing it to text and parsing
 * that text back.
 */
package app.event

import com.google.gson.JsonObject
import io.reactivex.functions.Function
import org.json.JSONObject

class GsonJsonObjectMapper: Function<JsonObject, JSONObject> {

    companion object {
        val mapper = GsonJsonObjectMapper()
    }

    override fun apply(jsonObject: JsonObject): JSONObject {
        return JSONObject(jsonObject.toString())
    }
}
