/*
 * Cancel button handler for the custom-reasons dialog; it only dismisses the fragment and submits
 * nothing.
 */
package app.moments.ui2

import android.view.View
import me.zennerel.simple.moments.widget.CustomReasonsDialogFragment

internal class CustomReasonsCancelClick(private val fragment: CustomReasonsDialogFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        fragment.dismiss()
    }
}
