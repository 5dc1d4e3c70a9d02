/*
 * Supplies a fixed two-page tab set. Page 0 is a MomentsUserFragment built with userId and isSelf,
 * and every other position gets a DataInfoFragment for userId. Titles follow the same positions,
 * with an empty title past position 1.
 */
package app.profile.edit

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import me.zennerel.simple.userinfo.fragment.DataInfoFragment
import me.zennerel.simple.userinfo.fragment.MomentsUserFragment

/**
 * userId and isSelf are only read when a fragment is created, so changing userId afterwards
 * does not affect pages already built.
 */
class ProfileTabAdapter(fragmentManager: FragmentManager, var userId: Int, val isSelf: Boolean) : FragmentPagerAdapter(fragmentManager) {
    override fun getItem(position: Int): Fragment? {
        when (position) {
            0 -> {
                return MomentsUserFragment.newInstance(userId, isSelf)
            }
            else -> {
                return DataInfoFragment.newInstance(userId)
            }
        }
    }

    override fun getPageTitle(position: Int): CharSequence? {
        when (position) {
            0 -> {
                return "动态"
            }
            1 -> {
                return "资料"
            }
            else -> {
                return ""
            }
        }
    }

    /**
     * Fixed at 2, so the pager only asks for positions 0 and 1.
     */
    override fun getCount(): Int {
        return 2
    }
}
