/*
 * Hosts a view pager of moments pages whose fragments are children of this fragment, along with a
 * publish button and a new-message hint icon. The momentsFragment property finds the page fragment
 * for the current pager position through the child fragment manager. refreshMoments and
 * onHiddenChanged forward to that page, and when no page is found the forwarded call does nothing.
 */
package me.zennerel.simple.moments.fragment

import android.os.Bundle
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import app.event.EventBus
import app.moments.ui.MomentsPagerAdapter
import h.a.a.e.listener.DeliveryClickListener
import me.zennerel.simple.R
import me.zennerel.simple.core.base.BaseFragment
import me.zennerel.simple.moments.widget.SafeViewPager
import me.zennerel.simple.setting.event.VersionEvent

class TabMomentsFragment : BaseFragment() {

    /**
     * Returns null when there is no view or no pager. Position 0 gives index 0 and any other
     * position gives index 1, so only two pages can be addressed.
     */
    val momentsFragment: MomentsFragment?
        get() {
            if (view?.findViewById<SafeViewPager>(R.id.vp_moments) == null)
                return null
            val switcherTag = if (view!!.findViewById<ViewPager>(R.id.vp_moments).currentItem == 0) {
                makeSwitcherTag(view!!.findViewById<ViewPager>(R.id.vp_moments).id, 0)
            } else {
                makeSwitcherTag(view!!.findViewById<ViewPager>(R.id.vp_moments).id, 1)
            }
            // look up the current page's fragment by its pager tag
            return childFragmentManager.findFragmentByTag(switcherTag) as? MomentsFragment
        }

    fun hideNewMessageHint() {
        // Uses view!!, so calling this without a view throws. The same holds for
        // showNewMessageHint.
        view!!.findViewById<ImageView>(R.id.iv_new_mesg_hint).visibility = View.GONE
    }

    fun refreshMoments() {
        momentsFragment?.refreshMoments()
    }

    fun showNewMessageHint() {
        view!!.findViewById<ImageView>(R.id.iv_new_mesg_hint).visibility = View.VISIBLE
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_tab_moments, container, false)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Posts a VersionEvent only when the tab becomes visible, then forwards both showing and
        // hiding to the current page.
        if (!hidden) {
            EventBus.getInstance().post(VersionEvent(true))
        }
        momentsFragment?.dispatchHiddenChanged(hidden)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter uses childFragmentManager, the same manager that momentsFragment searches,
        // so the pages can be found there.
        val pagerAdapter = MomentsPagerAdapter(childFragmentManager)
        view.findViewById<ViewPager>(R.id.vp_moments).apply {
            // Keeps up to two pages on each side of the current one alive instead of destroying
            // them.
            offscreenPageLimit = 2
            adapter = pagerAdapter
            currentItem = 0
        }
        view.findViewById<ImageView>(R.id.iv_publish_moments)
                .setOnClickListener(DeliveryClickListener(this))
    }

    companion object {

        fun newInstance(): TabMomentsFragment {
            return TabMomentsFragment()
        }

        @kotlin.jvm.JvmStatic
        fun hideNewMessageHint(fragment: TabMomentsFragment) {
            fragment.hideNewMessageHint()
        }
    }

}
