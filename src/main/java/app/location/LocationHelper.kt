/*
 * Wraps the Baidu LocationClient in a cold Observable: each subscriber gets its own client,
 * configured for address lookup, bd09ll coordinates and GPS, and that client lives only until the
 * subscription is disposed.
 */
package app.location

import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import me.zennerel.simple.SimpleApp

/**
 * 百度定位：每次订阅启动一次定位，结果经 LocationCallback 发出（成功 onNext + onComplete，失败 ApiException 10001），
 * 取消订阅时停止定位。
 */
object LocationHelper {

    fun getLocation(): Observable<BDLocation> {
        return Observable.create<BDLocation> { emitter ->
            val client = LocationClient(SimpleApp.instance.applicationContext)
            val option = LocationClientOption()
            option.setIsNeedAddress(true)
            option.setCoorType("bd09ll")
            option.setOpenGps(true)
            client.setLocOption(option)
            val callback = LocationCallback(emitter)
            client.registerLocationListener(callback)
            // Registered before start, so disposing the subscription at any later point
            // unregisters the listener and stops the client.
            emitter.setCancellable {
                client.unRegisterLocationListener(callback)
                client.stop()
            }
            client.start()
        }.subscribeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Like locate, this builds a new Observable on each call, and nothing starts until it is
     * subscribed.
     */
    fun getInstance(): Observable<BDLocation> = getLocation()

    fun locate(): Observable<BDLocation> = getLocation()
}
