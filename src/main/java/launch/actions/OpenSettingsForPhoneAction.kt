/*
 * Invoke and run do the same thing, so this LaunchActivity action can be passed as a () -> Unit or
 * called by name.
 */
package launch.actions

import me.zennerel.simple.main.activity.LaunchActivity

/**
 * Invoking opens app settings through the presenter; nothing happens without one.
 */
internal class OpenSettingsForPhoneAction(private val activity: LaunchActivity) : () -> Unit {
    override fun invoke() = run()

    /**
     * 启动动作
     */
    fun run() {
        activity.presenter?.openAppSettings()
    }
}
