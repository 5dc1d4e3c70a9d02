/*
 * Singleton factory that returns a new TabMineFragment on each call.
 */
package launch.actions

import me.zennerel.simple.userinfo.fragment.TabMineFragment

internal object MineTabProvider : () -> TabMineFragment{
    override fun invoke() = TabMineFragment.newInstance()
}
