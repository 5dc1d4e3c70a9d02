/*
 * Fills a profile detail fragment from a PWUserModel and hides each row whose data is missing.
 * setData does not use userId.
 */
package app.profile.edit

import android.text.TextUtils
import app.web.bridge.BasePresenter
import me.zennerel.simple.userinfo.fragment.DataInfoFragment
import me.zennerel.simple.userinfo.model.PWUserModel

class DataInfoPresenter(fragment: DataInfoFragment, val userId: Int) : BasePresenter<DataInfoFragment>(fragment) {

    fun setData(profileMode: PWUserModel) {
        view?.setName(profileMode.name)
        view?.setNumber(profileMode.userId.toString())
        view?.setStar(profileMode.constellation)
        // City takes precedence; province is used only when city is null or empty, and the row is
        // hidden when both are.
        var location = profileMode.city
        if (!location.isNullOrEmpty()) {
            view?.setLocation(location)
        } else {
            location = profileMode.province
            if (!location.isNullOrEmpty()) {
                view?.setLocation(location)
            } else {
                view?.hideLocation()
            }
        }
        // An empty motto hides its row; otherwise the motto is passed to setMotto.
        if (TextUtils.isEmpty(profileMode.motto)) {
            view?.hideMotto()
        } else {
            view?.setMotto(profileMode.motto)
        }
        val tags = profileMode.tags
        // A null or empty tag collection hides the labels instead of setting them.
        if (tags != null && tags.isNotEmpty()) {
            view?.setLabels(tags)
        } else {
            view?.hideLabels()
        }
    }
}
