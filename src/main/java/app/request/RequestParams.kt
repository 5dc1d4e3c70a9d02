/*
 * Builds a JSON request body from key/value pairs and can sign it. toRequestBody stamps the
 * current time; when signing, it flattens the JSON into a map of text values, joins them in key
 * order with a salt and stores the hash as field "s" in the same JSON before serializing. put and
 * reset touch only the JSON, while params and nestedKeys are scratch space filled during signing.
 */
package app.request

import app.chat.im.Md5Util
import okhttp3.MediaType
import okhttp3.RequestBody
import org.json.JSONArray
import org.json.JSONObject

class RequestParams {

    var timestamp: Long = 0L
    private val params: HashMap<String, Any> = HashMap()
    /**
     * Shared across recursive calls and emptied after each nested object, so keys from sibling
     * objects never mix.
     */
    private val nestedKeys: MutableList<String> = mutableListOf()
    private var jsonObject: JSONObject = JSONObject()
    private var contentType: String = "application/json"

    companion object Factory {

        fun create(): RequestParams = RequestParams()
    }

    fun put(key: String, value: Any?): RequestParams {
        jsonObject.put(key, value)
        return this
    }

    /**
     * Replaces only the JSON; timestamp and params keep their old values until the next
     * toRequestBody.
     */
    fun reset() {
        jsonObject = JSONObject()
    }

    fun toRequestBody(sign: Boolean = false): RequestBody {
        timestamp = System.currentTimeMillis()
        jsonObject.put("timestamp", timestamp)
        if (sign) {
            // Signing runs after the timestamp is set, because the signature reads it back from
            // the timestamp field. The pairs and the "s" of an earlier signing are dropped first.
            params.clear()
            jsonObject.remove("s")
            flattenParams(jsonObject)
        }
        return RequestBody.create(MediaType.parse(contentType), jsonObject.toString())
    }

    /**
     * Called without a prefix for the whole body and with a key for each nested object; only the
     * prefix-less call builds the signature.
     */
    fun flattenParams(obj: JSONObject, prefix: String? = null) {
        for (i in 0 until obj.names().length()) {
            val key = obj.names().getString(i)
            val value = obj.get(key)

            if (prefix.isNullOrEmpty()) {
                when (value) {
                    is JSONObject -> {
                        flattenParams(value, key)
                    }
                    is JSONArray -> {
                        // Array elements are joined with no separator, e.g. [1,"a",true] becomes
                        // "1atrue".
                        val tmpBuilder = StringBuilder()
                        for (j in 0 until value.length()) {
                            val value1 = value[j]
                            tmpBuilder.append(value1)
                        }
                        params[key] = tmpBuilder.toString()
                    }
                    is Boolean -> {
                        if (value) {
                            params[key] = "True"
                        } else {
                            params[key] = "False"
                        }
                    }
                    else -> {
                        // Values whose text is empty are left out of the signature but stay in the
                        // body; JSONObject.NULL gives "null" and is kept.
                        val string = value.toString()
                        if (string.isNotEmpty()) {
                            params[key] = value
                        }
                    }
                }
            } else {
                // Inside a nested object there is no further recursion; deeper objects and arrays
                // are stored as their JSON text.
                nestedKeys.add(key)
            }
        }
        // E.g. {"z":1,"y":2} under key "u" becomes an object with string values, keys added in
        // order y then z, stored as params["u"].
        if (prefix != null && prefix.isNotEmpty() && nestedKeys.size > 0) {
            val v = JSONObject()
            nestedKeys.sort()
            for (key in nestedKeys) {
                v.put(key, obj[key].toString())
            }
            nestedKeys.clear()
            params[prefix] = v
        }
        if (prefix.isNullOrEmpty()) {
            // Taken from the field stamped by toRequestBody, which matches the body's timestamp
            // when called from there.
            params["timestamp"] = timestamp
            val builder = StringBuilder()
            // Pairs go in ascending key order as key=value&, with the salt pair last, e.g.
            // "a=1&timestamp=5&salt=…". The uppercased MD5 of that text becomes "s".
            val sortedParams = params.keys.sorted()
            for (key in sortedParams) {
                builder.append(key).append("=").append(params[key]).append("&")
            }
            val temp = builder.append("salt").append("=").append("SIGN_SALT_PLACEHOLDER").toString()
            val s = Md5Util.getMd5code(temp).toUpperCase()
            jsonObject.put("s", s)
            params["s"] = s
        }
    }
}
