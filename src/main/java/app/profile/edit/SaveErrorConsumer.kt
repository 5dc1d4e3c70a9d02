/*
 * On a save error, finishes through the presenter with the same model the success path uses, so a
 * failed save leaves the screen the same way a successful one does.
 */
package app.profile.edit

import io.reactivex.functions.Consumer
import me.zennerel.simple.userinfo.model.PWUserModel

class SaveErrorConsumer(private val presenter: UpdateProfilePresenter, private val model: PWUserModel?) : Consumer<Throwable> {

    override fun accept(e: Throwable) {
        presenter.finishWithProfile(model)
    }
}
