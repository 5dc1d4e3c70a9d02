/*
 * Adapts a Baidu location listener to an RxJava emitter. One fix whose location type is 61, 65, 66
 * or 161 is emitted, and then the stream completes. A null fix or any other type ends the stream
 * with ApiException code 10001 and an empty JSON object.
 */
package app.location;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

import io.reactivex.ObservableEmitter;

import me.zennerel.simple.core.http.model.ApiException;

import org.json.JSONObject;

public final class LocationCallback implements BDLocationListener {

    public final ObservableEmitter<BDLocation> callback;

    public LocationCallback(ObservableEmitter<BDLocation> callback) {
        this.callback = callback;
    }

    // 161代表网络定位结果, 网络定位定位成功
    // 61代表GPS定位结果，GPS定位成功
    // 66代表离线定位结果
    @Override
    public void onReceiveLocation(BDLocation location) {
        if (location == null) {
            callback.onError(new ApiException(10001, "unknown address", new JSONObject()));
        } else {
            switch (location.getLocType()) {
                case 61:
                case 66:
                case 65:
                case 161:
                    // onNext followed at once by onComplete means each emitter delivers at most
                    // one location.
                    callback.onNext(location);
                    callback.onComplete();
                    break;
                default:
                    callback.onError(new ApiException(10001, "unknown address", new JSONObject()));
            }
        }
    }

    @Override
    public void onConnectHotSpotMessage(String s, int i) {

    }

}
