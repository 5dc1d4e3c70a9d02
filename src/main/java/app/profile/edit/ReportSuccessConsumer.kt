/*
 * After a report request succeeds, this shows a fixed confirmation message and finishes the view
 * with a result. The response body is unused.
 */
package app.profile.edit

import io.reactivex.functions.Consumer
import org.json.JSONObject

internal class ReportSuccessConsumer(private val presenter: SpamUserPresenter) : Consumer<JSONObject> {

    override fun accept(jsonObject: JSONObject) {
        this.presenter.view?.showMessage("举报成功，我们会尽快处理")
        this.presenter.view?.finishWithResult()
    }
}
