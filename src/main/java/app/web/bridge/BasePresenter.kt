/*
 * Serves as the shared base for presenters. It reaches its view through a soft reference, so
 * callers must handle a null view, and it tracks each Rx subscription its helpers start in one
 * lazily built CompositeDisposable. The fetch helpers load user data from the cache or the account
 * repository and hand it to a block on the main thread through small consumer classes. Permission
 * results are routed by request code, either to the onPermissionGranted and onPermissionDenied
 * hooks that subclasses override or to dialogs that lead the user to the app's system settings.
 */
package app.web.bridge

import android.app.Activity
import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import app.cache.db.dao.AccountRepository
import app.cache.db.dao.UserCache
import app.network.error.ToastErrorHandler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import me.zennerel.simple.R
import me.zennerel.simple.SimpleApp
import me.zennerel.simple.account.model.Brief
import me.zennerel.simple.userinfo.model.PWUserModel
import java.lang.ref.SoftReference

/**
 * Base for presenters. The view is held softly, so view can return null once memory is short.
 * Subscriptions go into one container that dispose() clears.
 */
open class BasePresenter<T : IView>(view: T) : ToastErrorHandler {

    private val viewRef: SoftReference<T> = SoftReference(view)
    /**
     * The container is built on first access without locking, so this relies on that first access
     * happening on a single thread.
     */
    val compositeDisposable: CompositeDisposable by lazy(LazyThreadSafetyMode.NONE) {
        CompositeDisposable()
    }
    open fun onPermissionGranted(requestCode: Int) {}
    open fun onPermissionDenied(requestCode: Int) {}

    open fun dispose() {
        // clear() disposes the held subscriptions but leaves the container open, so helpers called
        // after dispose() can still add and run new ones.
        compositeDisposable.clear()
    }

    val view: T?
        get() = viewRef.get()

    /**
     * Return type Nothing lets callers write view ?: throwViewNull() and get a non-null T.
     */
    fun throwViewNull(): Nothing {
        throw RuntimeException("IView is null")
    }

    /**
     * The brief reaches block on the main thread, and because the subscription is tracked,
     * dispose() cancels a load that is still pending.
     */
    fun fetchBrief(block: (brief: Brief) -> Unit) {
        compositeDisposable.add(
                UserCache.loadCurrentBrief()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(BriefConsumer(block)))
    }

    fun addDisposable(disposable: Disposable) {
        compositeDisposable.add(disposable)
    }

    /**
     * A nonzero user id from the app's currentUserId runs block at once with no subscription. Zero falls
     * through to the observable.
     */
    fun fetchUserId(block: (userId: Int) -> Unit) {
        val userId = SimpleApp.instance.currentUserId
        if (userId != 0) {
            block(userId)
            return
        }
        // This is reached only when the cached id is 0, and errors from the account stream go to
        // ErrorLogConsumer instead of block.
        compositeDisposable.add(
                AccountRepository.observeLoggedInUserId()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(UserIdConsumer(block), ErrorLogConsumer.instance)
        )
    }

    /**
     * Follows the same pattern as fetchBrief, but for the full user model from UserCache.
     */
    fun requestUserInfo(block: (PWUserModel) -> Unit) {
        compositeDisposable.add(
                UserCache.loadCurrentUser()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(UserInfoConsumer(block)))
    }

    /**
     * Only grantResults[0] is checked, so an empty array counts as a denial. Each handled code
     * calls onPermissionGranted on a grant. On denial, 2305 shows the storage-denied dialog; 2307,
     * 2308 and 2310 show the rationale dialog with the audio, location and camera strings; and
     * 2311 calls onPermissionDenied. Any other code is ignored.
     */
    open fun handlePermissionResult(activity: Activity?, TAG: String?, requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        when (requestCode) {
            2305 ->
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    onPermissionGranted(requestCode)
                } else {
                    showPermissionDeniedDialog(activity)
                }
            2307 ->
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    onPermissionGranted(requestCode)
                } else {
                    showPermissionRationale(activity, requestCode, R.string.permission_audio, R.string.permission_audio_content)
                }
            2308 ->
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    onPermissionGranted(requestCode)
                } else {
                    showPermissionRationale(activity, requestCode, R.string.permission_location, R.string.permission_location_content)
                }
            2310 -> {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    onPermissionGranted(requestCode)
                } else {
                    showPermissionRationale(activity, requestCode, R.string.permission_camera, R.string.permission_camera_content)
                }
            }
            2311 -> {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    onPermissionGranted(requestCode)
                } else {
                    onPermissionDenied(requestCode)
                }
            }
        }

    }

    /**
     * Opens the system details screen for this app's package. A null activity does nothing, and a
     * device with no screen for that action is passed over silently.
     */
    fun openAppSettings(activity: Activity?) {
        activity?.apply {
            try {
                val packageURI = Uri.parse("package:$packageName")
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI)
                startActivity(intent)
            } catch (ignored: ActivityNotFoundException) {
            }
        }
    }

    /**
     * The non-null, overridable variant of openAppSettings, which passes over
     * ActivityNotFoundException in the same way.
     */
    open fun openAppSettingsForRequest(activity: Activity, requestCode: Int) {
        try {
            val packageURI = Uri.parse("package:" + activity.packageName)
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI)
            activity.startActivity(intent)
        } catch (ignored: ActivityNotFoundException) {
        }

    }

    /**
     * The dialog can't be cancelled, so the user has to pick a button. Both listeners receive this
     * presenter, the title and message ids and requestCode, which ties their action to the same
     * request. It uses the support-library dialog, unlike showPermissionDeniedDialog.
     */
    fun showPermissionRationale(activity: Activity?, requestCode: Int, title: Int, message: Int) {
        activity?.apply {
            android.support.v7.app.AlertDialog.Builder(this)
                    .setTitle(title)
                    .setMessage(message)
                    .setPositiveButton(R.string.permission_go_settings, ResultDialogClickListener(this, this@BasePresenter, title, message, requestCode))
                    .setNegativeButton(R.string.permission_try_again, ReturnCodeDialogClickListener(this@BasePresenter, title, message, requestCode))
                    .setCancelable(false)
                    .create()
                    .show()
        }
    }

    /**
     * Uses the framework AlertDialog with fixed storage-denied strings. Cancel goes to the shared
     * DismissDialogListener, and the settings button goes to ExitDialogClickListener with this
     * presenter and activity.
     */
    fun showPermissionDeniedDialog(activity: Activity?) {
        activity?.apply {
            AlertDialog.Builder(this)
                    .setTitle(R.string.permission_storage_denied_title)
                    .setMessage(R.string.permission_storage_denied_content)
                    .setNegativeButton(R.string.common_cancel, DismissDialogListener.instance)
                    .setPositiveButton(R.string.permission_go_settings, ExitDialogClickListener(this@BasePresenter, this))
                    .setCancelable(false)
                    .create()
                    .show()
        }
    }

}
