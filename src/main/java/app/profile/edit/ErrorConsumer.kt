/*
 * Shows a failed AddTagsPresenter request as a toast, casting the view to Context, so a view must
 * be attached.
 */
package app.profile.edit

import android.content.Context
import io.reactivex.functions.Consumer

class ErrorConsumer(private val presenter: AddTagsPresenter) : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        presenter.toastError(presenter.view as Context, throwable, "网络请求失败")
    }
}
