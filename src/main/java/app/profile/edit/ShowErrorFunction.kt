/*
 * On any ApiException, this shows the location-error toast through the presenter reached via the
 * LocationCallback. The exception's details are ignored.
 */
package app.profile.edit

import me.zennerel.simple.R
import me.zennerel.simple.core.http.model.ApiException

internal class ShowErrorFunction(private val locationCallback: LocationCallback) : Function1<ApiException, Unit> {

    override fun invoke(input: ApiException) {
        this.locationCallback.presenter.view?.showToast(R.string.location_error)
    }
}
