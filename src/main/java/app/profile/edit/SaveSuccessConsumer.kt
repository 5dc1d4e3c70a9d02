/*
 * On a successful save, ignores the emitted Boolean and asks the presenter to finish with the
 * model given at construction.
 */
package app.profile.edit

import io.reactivex.functions.Consumer
import me.zennerel.simple.userinfo.model.PWUserModel

class SaveSuccessConsumer(private val presenter: UpdateProfilePresenter, private val model: PWUserModel?) : Consumer<Boolean> {

    override fun accept(b: Boolean) {
        presenter.finishWithProfile(model)
    }
}
