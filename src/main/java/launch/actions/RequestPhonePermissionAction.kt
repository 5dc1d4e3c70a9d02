/*
 * Invoke and run are the same step, so the phone permission request can be stored as a () -> Unit
 * or called directly.
 */
package launch.actions

import me.zennerel.simple.main.activity.LaunchActivity

/**
 * Invoking asks the presenter for phone permission; nothing happens without a presenter.
 */
internal class RequestPhonePermissionAction(private val activity: LaunchActivity) : () -> Unit {
    override fun invoke() = run()

    /**
     * 启动动作
     */
    fun run() {
        activity.presenter?.requestPhonePermission()
    }
}
