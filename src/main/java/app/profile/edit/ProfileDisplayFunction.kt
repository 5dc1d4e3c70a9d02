/*
 * Stores the fetched profile in userModel, which createShareIntent requires to be non-null. It
 * then pushes the avatar, the name and an ID label, formatted with the default locale, to the view
 * if one is attached.
 */
package app.profile.edit

import java.util.Locale
import me.zennerel.simple.userinfo.model.PWUserModel

internal class ProfileDisplayFunction(private val presenter: UserMinePresenter) : Function1<PWUserModel, Unit> {

    override fun invoke(input: PWUserModel) {
        this.presenter.userModel = input
        this.presenter.view?.setAvatar(input.avatar)
        this.presenter.view?.setName(input.name)
        this.presenter.view
            ?.setUserId(java.lang.String.format(Locale.getDefault(), "ID：%d", input.userId))
    }
}
