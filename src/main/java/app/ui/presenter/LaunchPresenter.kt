/*
 * Drives the launch screen through a fixed chain of runtime permission requests, storage then
 * phone state then fine location, and ends by calling ensureDeviceId and fetching service config.
 * Each request's answer comes back through handlePermissionResult, which sends it by request code
 * to a handler for that permission. The handler either continues the chain or asks the activity to
 * show a dialog. A saved timestamp lets the location step be skipped for a few days after it last
 * ran. Separately, checkAgreementAndStart either reports device info and logs in for a cached
 * user, or opens the welcome screen.
 */
package app.ui.presenter

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.support.v4.app.ActivityCompat
import android.text.TextUtils
import app.cache.db.dao.UserCache
import app.chat.im.PermissionUtils
import app.chat.im.PreferenceHelper
import app.event.Transformers
import app.location.NetworkUtils
import app.network.api.ApiClient
import app.request.RequestParams
import app.web.bridge.BasePresenter
import me.zennerel.simple.R
import me.zennerel.simple.SimpleApp
import me.zennerel.simple.core.device.DeviceHelper
import me.zennerel.simple.main.activity.LaunchActivity
import navigation.MainNavigator
import java.util.Locale

class LaunchPresenter(activity: LaunchActivity) : BasePresenter<LaunchActivity>(activity) {


    /**
     * Gate for requestStoragePermissionOnce. It is cleared on first use and by restoreState, and
     * set again by openAppSettings so the chain restarts when the user comes back.
     */
    private var needsPermissionRequest = true
    /**
     * Epoch millis of the last location step, read from preferences only in restoreState;
     * otherwise it stays 0, which forces the location step to run.
     */
    private var lastCheckTime = 0L

    fun requestStoragePermissionOnce() {
        if (needsPermissionRequest) {
            needsPermissionRequest = false
            requestStoragePermission()
        }
    }

    /**
     * Unlike requestStoragePermissionOnce, this always restarts the chain, and it first loads the
     * saved timestamp so the phone step can skip location.
     */
    fun restoreState() {
        needsPermissionRequest = false
        lastCheckTime = PreferenceHelper.getLong(SimpleApp.instance, "current_time", 0L)
        requestStoragePermission()
    }

    /**
     * Start of the chain: if storage is already granted it moves straight to the phone step,
     * otherwise the answer arrives later under code 2305.
     */
    fun requestStoragePermission() {
        if (PermissionUtils.hasPermissions(view, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            requestPhonePermission()
        } else {
            view?.let { ActivityCompat.requestPermissions(it, arrayOf("android.permission.WRITE_EXTERNAL_STORAGE"), 2305) }
        }
    }

    internal fun fetchConfig() {
        ApiClient.apiService.getServiceInfo()
                .compose(Transformers.jsonSchedulerTransformer())
                .subscribe(ConfigObserver(this))
    }

    /**
     * A cached logged-in user goes on to device reporting and login; otherwise the launch activity
     * is replaced by the welcome screen.
     */
    fun checkAgreementAndStart() {
        if (UserCache.hasLoggedInUser()) {
            reportDeviceInfo()
        } else {
            // 用户未登录，跳转到欢迎页面
            MainNavigator.create().openWelcome(view)
            view?.finish()
        }
    }

    /**
     * Builds a semicolon-separated key=value string, e.g.
     * platform=1;appVersion=10000;osVersion=28;deviceId=...;deviceType=MODEL,28;approach=...;geo=lat,lon;isp=...
     * and feeds it into the login chain.
     */
    private fun reportDeviceInfo() {
        val stringBuilder = StringBuilder()
        stringBuilder.append("platform=1;")
        stringBuilder.append("appVersion=10000;")
        stringBuilder.append("osVersion=").append(Build.VERSION.SDK_INT).append(";")
        stringBuilder.append("deviceId=").append(SimpleApp.instance.deviceId).append(";")
        stringBuilder.append("deviceType=").append(Build.MODEL).append("," + Build.VERSION.SDK_INT).append(";")
        stringBuilder.append("approach=").append(NetworkUtils.getNetworkType(view)).append(";")
        val lat = PreferenceHelper.getString(view, "geo_lat", "")
        val lon = PreferenceHelper.getString(view, "geo_lon", "")
        // The geo pair is added only when a latitude is saved; the longitude is not checked, so it
        // can be empty inside the pair.
        if (!TextUtils.isEmpty(lat)) {
            stringBuilder.append("geo=").append(String.format(Locale.getDefault(), "%s,%s", lat, lon)).append(";")
        }
        stringBuilder.append("isp=").append(DeviceHelper.getCarrierName(view))
        val httpParams = RequestParams.create()
        httpParams.put("client_id", "YOUR_CLIENT_ID")
        val body = httpParams.toRequestBody()
        // Runs touchOauth, then UserInfoMapper with the device string, then SaveUserMapper, and
        // delivers the result to LoginObserver on the schedulers set by schedulerTransformer.
        ApiClient.apiService.touchOauth(body)
                .flatMap(UserInfoMapper(stringBuilder))
                .flatMap(SaveUserMapper(this@LaunchPresenter))
                .compose(Transformers.schedulerTransformer())
                .subscribe(LoginObserver(this@LaunchPresenter))
    }

    internal fun requestPhonePermission() {
        if (PermissionUtils.hasPermissions(view, "android.permission.READ_PHONE_STATE")) {
            // Whole days since the last location step, by integer division: 4 days 23 hours gives
            // 4 and skips location, while 5 days gives 5 and asks again. The same check in
            // onPhonePermissionResult must be kept in step with this one.
            if (lastCheckTime != 0L && (System.currentTimeMillis() - lastCheckTime) / (1000 * 60 * 60 * 24) <= 4) {
                proceedToMain()
            } else {
                requestLocationPermission()
            }
        } else {
            view?.let { ActivityCompat.requestPermissions(it, arrayOf("android.permission.READ_PHONE_STATE"), 2306) }
        }
    }

    private fun requestLocationPermission() {
        // The timestamp is saved before the permission check, so it is renewed even if the user
        // then denies location.
        PreferenceHelper.putLong(SimpleApp.instance, "current_time", System.currentTimeMillis())
        if (PermissionUtils.hasPermissions(view, "android.permission.ACCESS_FINE_LOCATION")) {
            proceedToMain()
        } else {
            view?.let { ActivityCompat.requestPermissions(it, arrayOf("android.permission.ACCESS_FINE_LOCATION"), 2308) }
        }
    }

    @SuppressLint("NewApi")
    private fun proceedToMain() {
        SimpleApp.instance.ensureDeviceId()
        fetchConfig()
    }

    /**
     * Opens this app's details page in system settings; the result comes back to the activity
     * under request code 1.
     */
    fun openAppSettings() {
        // 确保再回到这个页面时重新申请权限
        needsPermissionRequest = true

        // 打开应用详情页面
        val uri = Uri.parse("package:".plus(view?.packageName))
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri)
        view?.startActivityForResult(intent, 1)
    }

    /**
     * Opens the main screen, then finishes the launch activity.
     */
    fun exitApp() {
        MainNavigator.create().openMain(view)
        view?.finish()
    }

    /**
     * Handles code 2305: a grant continues to the phone step, and a denial picks one of two
     * dialogs depending on whether the system would show a rationale.
     */
    private fun onStoragePermissionResult(grantResults: IntArray?) {
        if (grantResults != null && grantResults.isNotEmpty()) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                requestPhonePermission()
            } else {
                if (!PermissionUtils.shouldShowRationale(view, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                    view?.showStoragePermissionDialog()
                } else {
                    view?.showStorageGuideDialog()
                }
            }
        } else {
            // A null or empty result picks the dialog by the same rationale rule as a denial.
            if (PermissionUtils.shouldShowRationale(view, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                view?.showStorageGuideDialog()
            } else {
                view?.showStoragePermissionDialog()
            }
        }
    }

    /**
     * Handles code 2306 with the same dialog choice as storage; a grant repeats the day check from
     * requestPhonePermission.
     */
    private fun onPhonePermissionResult(grantResults: IntArray?) {
        if (grantResults != null && grantResults.isNotEmpty()) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (lastCheckTime != 0L && (System.currentTimeMillis() - lastCheckTime) / (1000 * 60 * 60 * 24) <= 4) {
                    proceedToMain()
                } else {
                    requestLocationPermission()
                }
            } else {
                if (!PermissionUtils.shouldShowRationale(view, "android.permission.READ_PHONE_STATE")) {
                    view?.showPhonePermissionDialog()
                } else {
                    view?.showPhoneGuideDialog()
                }
            }
        } else {
            if (PermissionUtils.shouldShowRationale(view, "android.permission.READ_PHONE_STATE")) {
                view?.showPhoneGuideDialog()
            } else {
                view?.showPhonePermissionDialog()
            }
        }
    }

    /**
     * Handles code 2308. A grant, or a denial the system would explain, ends in proceedToMain
     * through onPermissionDenied. A denial without rationale goes to showPermissionRationale. A
     * null or empty result does nothing.
     */
    private fun onLocationPermissionResult(grantResults: IntArray?) {
        if (grantResults != null && grantResults.isNotEmpty()) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                onPermissionDenied(2308)
            } else {
                if (!PermissionUtils.shouldShowRationale(view, "android.permission.ACCESS_FINE_LOCATION")) {
                    showPermissionRationale(view, 2308, R.string.permission_location, R.string.permission_location_content)
                } else {
                    onPermissionDenied(2308)
                }
            }
        }
    }

    /**
     * Only codes 2305, 2306 and 2308 are dispatched; any other request code is ignored.
     */
    public override fun handlePermissionResult(activity: Activity?, permissionTag: String?, requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        when (requestCode) {
            2305 -> onStoragePermissionResult(grantResults)
            2306 -> onPhonePermissionResult(grantResults)
            2308 -> onLocationPermissionResult(grantResults)
        }
    }

    /**
     * Acts only on 2308; any other code is ignored.
     */
    public override fun onPermissionGranted(requestCode: Int) {
        when (requestCode) {
            2308 -> proceedToMain()
        }
    }

    public override fun onPermissionDenied(requestCode: Int) {
        when (requestCode) {
            2308 -> proceedToMain()
        }
    }
}
