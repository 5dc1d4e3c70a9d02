/*
 * Singleton factory that returns a new TabMomentsFragment on each call.
 */
package launch.actions

import me.zennerel.simple.moments.fragment.TabMomentsFragment

internal object MomentsTabProvider : () -> TabMomentsFragment{
    override fun invoke() = TabMomentsFragment.newInstance()
}
