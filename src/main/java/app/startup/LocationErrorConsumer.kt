/*
 * On a location error, logs it and blanks geo_lat and geo_lon, so readers get empty strings
 * instead of an older fix.
 */
package app.startup

import app.chat.im.PreferenceHelper
import io.reactivex.functions.Consumer
import me.zennerel.simple.SimpleApp
import timber.log.Timber

class LocationErrorConsumer(val app: SimpleApp) : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        Timber.e("application get location onerror")
        PreferenceHelper.putString(app, "geo_lat", "")
        PreferenceHelper.putString(app, "geo_lon", "")
    }
}
