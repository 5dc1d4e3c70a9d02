/*
 * Passes each ApiException it receives to AppController.handleApiError, which logs out and then
 * acts on the error code.
 */
package app.startup

import io.reactivex.functions.Consumer
import me.zennerel.simple.core.http.model.ApiException

class ApiErrorConsumer(private val host: AppController) : Consumer<ApiException> {

    override fun accept(e: ApiException) {
        host.handleApiError(e)
    }

}
