/*
 * Hands out shared stream transformers: JSON conversion with or without thread switching, and
 * io-to-main scheduling for Observable and Single. Each call returns a companion singleton rather
 * than a new object.
 */
package app.event

import com.google.gson.JsonObject
import io.reactivex.ObservableTransformer
import io.reactivex.SingleTransformer
import org.json.JSONObject

class Transformers {

    companion object Factory {
        fun jsonTransformer(): ObservableTransformer<JsonObject, JSONObject> {
            return JsonToJsonObjectTransformer.instance
        }

        fun jsonSchedulerTransformer(): ObservableTransformer<JsonObject, JSONObject> {
            return JsonObjectScheduledTransformer.instance
        }

        /**
         * The cast changes only the declared type; it holds for any T because the wrapped
         * transformer switches threads and passes items through untouched.
         */
        fun <T> schedulerTransformer(): ObservableTransformer<T, T> {
            @Suppress("UNCHECKED_CAST")
            return IoMainSchedulerTransformer.instance as ObservableTransformer<T, T>
        }

        fun <T> singleSchedulerTransformer(): SingleTransformer<T, T> {
            @Suppress("UNCHECKED_CAST")
            return SingleSchedulerTransformer.instance as SingleTransformer<T, T>
        }
    }
}
