/*
 * Stores each location fix as strings under geo_lat and geo_lon in preferences, the same keys that
 * AppController and LocationErrorConsumer blank.
 */
package app.startup

import app.chat.im.PreferenceHelper
import com.baidu.location.BDLocation
import io.reactivex.functions.Consumer
import me.zennerel.simple.SimpleApp
import timber.log.Timber

class LocationConsumer(val app: SimpleApp) : Consumer<BDLocation> {
    override fun accept(location: BDLocation) {
        Timber.i("application get location success : %s %s", location.latitude, location.longitude)
        PreferenceHelper.putString(app, "geo_lat", location.latitude.toString())
        PreferenceHelper.putString(app, "geo_lon", location.longitude.toString())
    }
}
