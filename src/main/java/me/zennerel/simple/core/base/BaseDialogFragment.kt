/*
 * Base dialog fragment implementing IView that hands permission results down to its child
 * fragments.
 */
package me.zennerel.simple.core.base

import android.annotation.SuppressLint
import android.support.v4.app.DialogFragment
import app.web.bridge.IView

open class BaseDialogFragment : DialogFragment(), IView {

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Does not call super; every child fragment held by the child manager gets the same arguments,
     * so requests made from nested fragments receive their answer.
     */
    @SuppressLint("RestrictedApi")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        for (fragment in childFragmentManager.fragments) {
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }
}
