package app.profile.edit

import me.zennerel.simple.R
import me.zennerel.simple.core.http.model.ApiException

@Suppress("NAME_SHADOWING")
internal class ShowErrorFunction(locationCallback: LocationCallback) : Function1<ApiException, Unit> {
    private val locationCallback: LocationCallback = kotlin.run { locationCallback }

    override fun invoke(input: ApiException) {
        // Every ApiException shows the same location error; its details are not shown.
        this.locationCallback.presenter.view?.showToast(R.string.location_error)
    }
}
