/*
 * Lets a MainPresenter for one MainActivity be created through a () -> MainPresenter value rather
 * than a direct constructor call.
 */
package launch.actions

import app.ui.presenter.MainPresenter
import me.zennerel.simple.main.activity.MainActivity

/**
 * Each invocation builds a new MainPresenter for the given activity.
 */
internal class MainPresenterProvider(private val activity: MainActivity) : () -> MainPresenter {
    override fun invoke() = MainPresenter(activity)
}
