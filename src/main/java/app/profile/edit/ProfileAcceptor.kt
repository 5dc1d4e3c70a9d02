/*
 * Hands each loaded PWUserModel straight to UserInfoPresenter.setUserModel, with no view checks.
 */
package app.profile.edit

import io.reactivex.functions.Consumer
import me.zennerel.simple.userinfo.model.PWUserModel

class ProfileAcceptor(private val presenter: UserInfoPresenter) : Consumer<PWUserModel> {

    override fun accept(data: PWUserModel) {
        this.presenter.setUserModel(data)
    }
}
