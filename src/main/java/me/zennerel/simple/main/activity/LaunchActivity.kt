/*
 * Runs the full-screen launch screen and hands its decisions to a LaunchPresenter, which is
 * created in onCreate and disposed in onDestroy. If the launching intent brought an existing task
 * to the front, the activity finishes at once; otherwise it asks the presenter to restore state.
 * Permission results and every returning activity result go back to the presenter. Four dialogs
 * explain the storage and phone permissions. In each, the negative button closes the activity and
 * the positive button either asks for the permission again or opens the app settings, all through
 * the presenter.
 */
package me.zennerel.simple.main.activity

import android.content.Intent
import android.os.Bundle
import app.web.bridge.WebActivity
import app.input.CommonDialog
import app.ui.presenter.LaunchPresenter
import app.chat.im.layoutFullScreenSupport
import me.zennerel.simple.R

/**
 * 开机界面
 *
 */
class LaunchActivity : WebActivity() {

    /**
     * Nullable because it is only assigned in onCreate; the dialog actions reach it with safe
     * calls, so they do nothing if it is unset.
     */
    var presenter: LaunchPresenter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        layoutFullScreenSupport(R.color.coolWhite)
        setContentView(R.layout.activity_launch)

        presenter = LaunchPresenter(this)
        // Android sets FLAG_ACTIVITY_BROUGHT_TO_FRONT when this launch only resurfaced an existing
        // task, for example a second launcher tap. Finishing here keeps the launch flow from
        // running again on top of screens that are already open.
        val flags = intent.flags.and(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT)
        if (flags != 0) {
            finish()
        } else {
            presenter?.restoreState()
        }
    }

    override fun onDestroy() {
        presenter?.dispose()
        super.onDestroy()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>,
                                            grantResults: IntArray) {
        // The system supplies Array<out String>; the spread copies it into the Array<String> the
        // presenter takes, and an empty string fills the second argument.
        presenter?.handlePermissionResult(this, "", requestCode = requestCode, permissions = arrayOf(*permissions),
                grantResults = grantResults)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any request code and result code lands here, including cancelled results, and each one
        // triggers the presenter's one-time storage request.
        presenter?.requestStoragePermissionOnce()
    }

    /**
     * First storage prompt: cancel closes the launch screen, and "open" asks for storage
     * permission again.
     */
    fun showStorageGuideDialog() {
        // 申请存储权限的引导提示
        val guideDialog = CommonDialog(this)
        guideDialog.setDialogTitle(getString(R.string.hint_storage_permission_title))
        guideDialog.setMessage(getString(R.string.permission_storage_message))
        guideDialog.setNegativeButton(getString(R.string.hint_storage_cancel),
                FinishSplashAction(this))
        guideDialog.setPositiveButton(getString(R.string.open),
                RequestStoragePermissionAction(this))//再次调用申请权限
        guideDialog.show()
    }

    /**
     * Shown after storage was refused: cancel closes the screen, and the positive button sends the
     * user to the app settings to grant it.
     */
    fun showStoragePermissionDialog() {
        // 存储权限的提示
        val storageDialog = CommonDialog(this)
        storageDialog.setDialogTitle(getString(R.string.hint_storage_failed))
        storageDialog.setMessage(getString(R.string.permission_storage_message))
        storageDialog.setNegativeButton(getString(R.string.hint_storage_cancel),
                FinishSetupAction(this))
        storageDialog.setPositiveButton(getString(R.string.to_setting),
                OpenSettingsForStorageAction(this))
        storageDialog.show()
    }

    /**
     * First phone prompt: cancel closes the screen, and "open" asks the presenter to request phone
     * permission.
     */
    fun showPhoneGuideDialog() {
        // 申请电话权限的引导提示
        val guideDialog = CommonDialog(this)
        guideDialog.setDialogTitle(getString(R.string.hint_storage_permission_title))
        guideDialog.setMessage(getString(R.string.permission_phone_guide_message))
        guideDialog.setNegativeButton(getString(R.string.hint_storage_cancel),
                FinishLaunchAction(this))
        guideDialog.setPositiveButton(getString(R.string.open),
                RequestPhonePermissionAction(this))
        guideDialog.show()
    }

    /**
     * Shown after phone permission was refused: cancel closes the screen, and the positive button
     * opens the app settings.
     */
    fun showPhonePermissionDialog() {
        // 电话权限的提示
        val phoneDialog = CommonDialog(this)
        phoneDialog.setDialogTitle(getString(R.string.hint_phone_permission_failed))
        phoneDialog.setMessage(getString(R.string.permission_phone_message))
        phoneDialog.setNegativeButton(getString(R.string.hint_storage_cancel),
                FinishWelcomeAction(this))
        phoneDialog.setPositiveButton(getString(R.string.to_setting),
                OpenSettingsForPhoneAction(this))
        phoneDialog.show()
    }

    /**
     * This and the next three Finish*Action classes have identical bodies; each closes the
     * activity it was built with.
     */
    private class FinishSplashAction(val activity: LaunchActivity): () -> Unit {
        override fun invoke() {
            activity.finish()
        }
    }

    private class FinishSetupAction(val activity: LaunchActivity): () -> Unit {
        override fun invoke() {
            activity.finish()
        }
    }

    private class FinishLaunchAction(val activity: LaunchActivity): () -> Unit {
        override fun invoke() {
            activity.finish()
        }
    }

    private class FinishWelcomeAction(val activity: LaunchActivity): () -> Unit {
        override fun invoke() {
            activity.finish()
        }
    }

    /**
     * Does the same as OpenSettingsForPhoneAction.
     */
    private class OpenSettingsForStorageAction(val activity: LaunchActivity): () -> Unit {
        override fun invoke() {
            // 去授权应用权限
            activity.presenter?.openAppSettings()
        }
    }

    /**
     * Positive action of the storage guide dialog; it asks again for storage permission.
     */
    private class RequestStoragePermissionAction(val activity: LaunchActivity): () -> Unit {
        override fun invoke() {
            // 尝试重新申请权限
            activity.presenter?.requestStoragePermission()
        }
    }

    /**
     * Positive action of the phone guide dialog.
     */
    private class RequestPhonePermissionAction(val activity: LaunchActivity): () -> Unit {
        override fun invoke() {
            //尝试申请电话权限
            activity.presenter?.requestPhonePermission()
        }
    }

    /**
     * Positive action of the phone-failed dialog; it opens the same settings screen as the storage
     * variant.
     */
    private class OpenSettingsForPhoneAction(val activity: LaunchActivity): () -> Unit {
        override fun invoke() {
            // 去授权应用权限
            activity.presenter?.openAppSettings()
        }
    }
}
