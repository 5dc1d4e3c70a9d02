package app.profile.edit

import android.text.TextUtils
import me.zennerel.simple.core.base.BasePresenter
import me.zennerel.simple.userinfo.fragment.DataInfoFragment
import me.zennerel.simple.userinfo.model.PWUserModel

class DataInfoPresenter(fragment: DataInfoFragment, val userId: Int) : BasePresenter<DataInfoFragment>(fragment) {

    /**
     * City is preferred over province; the location is hidden when both are null or empty.
     */
    fun setData(profileMode: PWUserModel) {
        getView()?.setName(profileMode.name)
        getView()?.setNumber(profileMode.userId.toString())
        getView()?.setStar(profileMode.constellation)
        var location = profileMode.city
        if (!location.isNullOrEmpty()) {
            getView()?.setLocation(location)
        } else {
            location = profileMode.province
            if (!location.isNullOrEmpty()) {
                getView()?.setLocation(location)
            } else {
                getView()?.hideLocation()
            }
        }
        // An empty motto hides the name; otherwise the motto is passed to setNameIfPresent.
        if (TextUtils.isEmpty(profileMode.motto)) {
            getView()?.hideName()
        } else {
            getView()?.setNameIfPresent(profileMode.motto)
        }
        val tags = profileMode.tags
        // Labels are hidden for null or empty tags.
        if (tags != null && tags.isNotEmpty()) {
            getView()?.setLabels(tags)
        } else {
            getView()?.hideLabels()
        }
    }
}
