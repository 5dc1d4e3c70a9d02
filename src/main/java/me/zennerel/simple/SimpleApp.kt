/*
 * Application subclass that holds process-wide session state, such as tokens, device id, current
 * user, foreground flag and server lists, and exposes itself through the companion instance.
 * onCreate wires up the controller, a worker pool, activity tracking, the crash handler and the
 * third-party SDKs, and then starts loading the logged-in user. logout tears session state down in
 * a fixed order, and logoutAndRestart follows it by reopening WelcomeActivity in a fresh task.
 */
package me.zennerel.simple

import android.support.multidex.MultiDexApplication
import android.annotation.SuppressLint
import android.content.Intent
import android.text.TextUtils
import app.log2.Logger
import app.startup.AccessTokenLoader
import app.startup.AppActivityTracker
import app.startup.AppController
import app.startup.ClearDiskCacheTask
import app.startup.CrashHandler
import app.startup.ImConnectionListener
import app.startup.StateConsumer
import app.cache.db.BriteDBHelperHolder
import app.cache.db.dao.AccountRepository
import app.web.bridge.IView
import app.chat.im.CustomToast
import app.chat.im.FileUtils
import app.chat.im.ImManager
import com.bumptech.glide.Glide
import com.alibaba.sdk.android.feedback.impl.FeedbackAPI
import com.iflytek.cloud.Setting
import com.iflytek.cloud.SpeechUtility
import com.tencent.TIMLogLevel
import com.tencent.TIMManager
import io.reactivex.android.schedulers.AndroidSchedulers
import me.zennerel.simple.core.device.DeviceHelper
import me.zennerel.simple.core.service.SynchronizeService
import me.zennerel.simple.main.activity.WelcomeActivity
import me.zennerel.simple.moments.model.Reason
import me.zennerel.simple.userinfo.model.PWUserModel
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class SimpleApp : MultiDexApplication(), IView {

    var accessToken = ""
    var refreshToken = ""
    var deviceId = ""
    var momentTopic: String? = null
    var currentUserId: Int = 0
    /**
     * Writable only from inside this class.
     */
    var unreadCount: Int = 0
        private set
    var recordMode: Int = 0
    var ready: Boolean = false
    var inForeground = false
    var momentDissReason: ArrayList<Reason> = ArrayList()
    var reportReasons: ArrayList<Reason> = ArrayList()
    var rootIPBackup: ArrayList<String> = ArrayList()
    var httpServers: ArrayList<String> = ArrayList()

    var dataManager: AppController? = null
    var mExecutorService: ExecutorService? = null
    var verifyCode: String? = null


    companion object {
        /**
         * Assigned at the start of onCreate. Reading it before then throws
         * UninitializedPropertyAccessException.
         */
        lateinit var instance: SimpleApp
    }




    override fun onCreate() {
        super.onCreate()
        // Set first so that instance is ready before any of the steps below run.
        instance = this
        dataManager = AppController(this)
        // Pool size is the CPU count plus one, so 8 cores give 9 threads. clearImageCache submits
        // its disk work here.
        mExecutorService = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors() + 1)
        registerActivityLifecycleCallbacks(AppActivityTracker(this))

        // Replaces the handler for every thread that has no handler of its own.
        Thread.setDefaultUncaughtExceptionHandler(CrashHandler())

        dataManager?.subscribeEvents()



        initTencentIm()
        FeedbackAPI.init(this, "YOUR_FEEDBACK_APP_KEY", "YOUR_FEEDBACK_APP_SECRET")
        Setting.setLocationEnable(false)
        val sb = StringBuilder()
        sb.append("appid=")
        sb.append("YOUR_IFLYTEK_APP_ID")
        SpeechUtility.createUtility(this, sb.toString())
        // Passing null takes the branch that reads the logged-in user id from the account store.
        setUpCurrentUser(null)
    }



    /**
     * Fetches the UUID only while deviceId is empty, so repeated calls keep the first value.
     */
    fun ensureDeviceId() {
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = DeviceHelper.getDeviceUuid(this)
        }
    }

    fun reloadAccount() {
        // Logs into IM with whatever currentUserId holds, so it must be set before this runs.
        ImManager.login(currentUserId, null)
    }

    fun logout() {
        stopService(Intent(this, SynchronizeService::class.java))
        // Must run before currentUserId is reset to 0 below, because it uses the current value.
        AccountRepository.updateLoginState(currentUserId, 0)
                .observeOn(AndroidSchedulers.mainThread()).subscribe()
        AccountRepository.deleteHiddenAccounts().observeOn(AndroidSchedulers.mainThread()).subscribe()
        currentUserId = 0
        accessToken = ""
        TIMManager.getInstance().logout()
        BriteDBHelperHolder.holder.close()
        CustomToast.clearQueue()
    }

    fun logoutAndRestart() {
        logout()
        val intent = Intent(this, WelcomeActivity::class.java)
        // NEW_TASK together with CLEAR_TASK wipes the existing back stack, which leaves
        // WelcomeActivity as the only activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        startActivity(intent)
    }


    @SuppressLint("CheckResult")
    fun setUpCurrentUser(model: PWUserModel?) {
        if (model == null) {
            // The logged-in user id stream is flat-mapped through AccessTokenLoader, and each
            // result goes to StateConsumer on the main thread. The subscription is not kept, which
            // is why CheckResult is suppressed.
            AccountRepository.observeLoggedInUserId()
                    .flatMap(AccessTokenLoader(this))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(StateConsumer(this))
        } else {
            reloadAccount()
        }
    }





    fun onAppBackground() {
        Logger.d("application background running")
        // In this class, only this method and onAppForeground change inForeground.
        inForeground = false
    }

    fun onAppForeground() {
        Logger.d("application foreground running")
        inForeground = true
    }

    fun initTencentIm() {
        // Logging is set to errors only and reporting is turned off before init is called at the
        // end.
        TIMManager.getInstance().setLogLevel(TIMLogLevel.ERROR)
        TIMManager.getInstance().disableAutoReport()
        TIMManager.getInstance().disableCrashReport()
        // 初始化关注关系链
        val fs = ArrayList<String>()
        fs.add("Tag_Profile_Custom_State")
        // Registers the single custom profile tag held in fs with the friendship settings.
        TIMManager.getInstance().initFriendshipSettings(13, fs)
        // 初始化日志
        TIMManager.getInstance().initLogSettings(true, FileUtils.timLogDir().absolutePath)
        TIMManager.getInstance().setConnectionListener(ImConnectionListener())
        // init runs last, after the log level, settings and connection listener are in place.
        TIMManager.getInstance().init(this)
    }

    fun clearImageCache() {
        // Glide requires clearMemory on the main thread and disk clearing off it, hence the split.
        // If the pool is still null, the disk step is skipped.
        Glide.get(this).clearMemory()
        mExecutorService?.execute(ClearDiskCacheTask)
    }



}
