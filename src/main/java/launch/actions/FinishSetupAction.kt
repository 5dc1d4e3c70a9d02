/*
 * Callback whose run, also reached through invoke, finishes the given LaunchActivity.
 */
package launch.actions

import me.zennerel.simple.main.activity.LaunchActivity

internal class FinishSetupAction(private val activity: LaunchActivity) : () -> Unit {
    override fun invoke() = run()

    /**
     * 启动动作
     */
    fun run() {
        activity.finish()
    }
}
