/*
 * Base fragment implementing IView, with helpers for pager page tags, for showing dialog fragments
 * as children, for passing text to a hosting WebActivity, and for forwarding permission results to
 * child fragments.
 */
package me.zennerel.simple.core.base

import android.annotation.SuppressLint
import android.support.v4.app.DialogFragment
import app.web.bridge.IView
import app.web.bridge.WebActivity
import android.support.v4.app.Fragment

open class BaseFragment : Fragment(), IView {

    /**
     * Builds the tag format FragmentPagerAdapter gives its pages, e.g. container 7 and position 1
     * give "android:switcher:7:1", so a page can be found with findFragmentByTag.
     */
    open fun makeSwitcherTag(containerId: Int, position: Int): String {
        return "android:switcher:" + containerId + ":" + position
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * A null fragment is ignored; otherwise it is added to the child manager under one fixed tag,
     * so repeated calls add separate dialogs that share that tag.
     */
    fun showDialog(fragment: DialogFragment?) {
        if (fragment != null) {
            val transaction = childFragmentManager.beginTransaction()
            transaction.add(fragment, "fragment_dialog")
            transaction.commit()
        }
    }

    /**
     * Does nothing when the host is not a WebActivity or the fragment is detached.
     */
    fun sendToActivity(msg: String) {
        (activity as? WebActivity)?.showMessage(msg)
    }

    /**
     * Passes the result to every child fragment without calling super.
     */
    @SuppressLint("RestrictedApi")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        for (fragment in childFragmentManager.fragments) {
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }
}
