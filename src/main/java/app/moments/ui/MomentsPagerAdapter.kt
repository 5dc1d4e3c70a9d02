/*
 * Supplies a pager with exactly one page. For any position, that page is a fresh
 * MomentsFragment.newInstance(1) with the same fixed title.
 */
package app.moments.ui

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import me.zennerel.simple.moments.fragment.MomentsFragment

class MomentsPagerAdapter(fragmentManager: FragmentManager) : FragmentPagerAdapter(fragmentManager) {

    override fun getItem(position: Int): Fragment {
        return MomentsFragment.newInstance(1)
    }

    override fun getPageTitle(position: Int): CharSequence {
        return "推荐"
    }

    override fun getCount(): Int {
        return 1
    }
}
