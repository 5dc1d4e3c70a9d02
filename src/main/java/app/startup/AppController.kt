/*
 * Application-wide presenter that installs the logger and requests location when constructed.
 * subscribeEvents installs the global Rx error handler and subscribes version and API-error events
 * on the main thread. Those subscriptions, the location request and update checks all go into the
 * compositeDisposable inherited from BasePresenter, which getDisposables exposes. handleApiError
 * logs out and then routes by error code.
 */
package app.startup

import android.Manifest
import android.content.Intent
import android.widget.Toast
import app.web.bridge.BasePresenter
import app.event.EventBus
import app.event.Transformers
import app.location.LocationHelper
import app.log.StackTraceLogTree
import app.log2.Logger
import app.network.api.ApiClient
import app.chat.im.CustomToast
import app.chat.im.PermissionUtils
import app.chat.im.PreferenceHelper
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.plugins.RxJavaPlugins
import me.zennerel.simple.SimpleApp
import me.zennerel.simple.core.http.model.ApiException
import me.zennerel.simple.main.activity.WelcomeActivity
import me.zennerel.simple.setting.event.VersionEvent
import timber.log.Timber

class AppController(val app: SimpleApp) : BasePresenter<SimpleApp>(app) {

    /**
     * Time in ms when the last version request started; 0 lets the first checkUpdate through.
     */
    private var lastUpdateTime = 0L

    init {
        plantLogger()
        requestLocation(app)
    }

    fun getDisposables() = compositeDisposable

    fun subscribeEvents() {

        // 设置全局的异常捕获器
        RxJavaPlugins.setErrorHandler(RxErrorHandler)

        // 监听版本更新事件
        compositeDisposable.add(EventBus.getInstance().observe(VersionEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(VersionEventConsumer(this)))

        // 监听服务器错误事件
        compositeDisposable.add(EventBus.getInstance().observe(ApiException::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ApiErrorConsumer(this)))
    }

    fun plantLogger() {
        Logger.plant(StackTraceLogTree())
    }

    /**
     * 检测更新
     */
    fun checkUpdate(showDialog: Boolean) {
        // Skips calls within 180000 ms of the last one, e.g. a call at 100 s after one at 0 s
        // returns here, while one at 181 s proceeds.
        if (System.currentTimeMillis() - lastUpdateTime < 180000) {
            return
        }
        // Set before the request runs, so a failed request still blocks new checks for the full
        // interval.
        lastUpdateTime = System.currentTimeMillis()
        ApiClient.apiService
                .getVersionInfo()
                .compose(Transformers.schedulerTransformer())
                .subscribe(UpdateCheckObserver(this, showDialog))
    }

    /**
     * 全局异常处理
     */
    fun handleApiError(e: ApiException) {
        Timber.d("handleGlobalError : " + e.error_code)

        // Logs out for every error code, including codes that have no branch below.
        app.logout()
        when (e.error_code) {
            40104 -> {
                CustomToast.showMessage(app, "用户认证失败，请重试登录", Toast.LENGTH_SHORT)
                val intent = Intent(app, WelcomeActivity::class.java)
                // CLEAR_TASK only works together with NEW_TASK, which also allows starting from
                // the application context; the welcome screen becomes the task's only activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                app.startActivity(intent)
            }
            50301 -> {
                // A null message becomes an empty string before ServerDownConsumer opens the
                // server-down screen.
                Observable.just(e.error_msg ?: "")
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(ServerDownConsumer(this))
            }
        }
    }

    /**
     * 请求地理位置
     */
    fun requestLocation(app: SimpleApp) {

        // 检测位置服务权限
        if (!PermissionUtils.hasPermissions(app, Manifest.permission.ACCESS_FINE_LOCATION)) {
            Timber.w("application do not has location permission")
            // Without fine location permission the stored coordinates are blanked, as
            // LocationErrorConsumer does on failure.
            PreferenceHelper.putString(app, "geo_lat", "")
            PreferenceHelper.putString(app, "geo_lon", "")
            return
        }

        // The subscription is kept in compositeDisposable with the event subscriptions.
        compositeDisposable.add(LocationHelper.getLocation()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(LocationConsumer(app),
                        LocationErrorConsumer(app)))
    }
}
