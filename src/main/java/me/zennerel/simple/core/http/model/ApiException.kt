/*
 * Exception that carries an error code, an optional message and a JSON body, with defaults of 500
 * and an empty JSONObject.
 */
package me.zennerel.simple.core.http.model

import org.json.JSONObject

class ApiException(
        val error_code: Int = 500,
        val error_msg: String? = "can not get internet response",
        val jsonObject: JSONObject = JSONObject()
) : Exception()
