/*
 * Submit handler for the custom-reasons dialog: reads the typed reason, passes it to submitReason,
 * then dismisses the fragment.
 */
package app.moments.ui2

import android.view.View
import android.widget.EditText
import me.zennerel.simple.R
import me.zennerel.simple.moments.widget.CustomReasonsDialogFragment

internal class CustomReasonsSubmitClick(private val fragment: CustomReasonsDialogFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        // view!! throws unless the fragment's view exists.
        val editText = fragment.view!!.findViewById<EditText>(R.id.et_custom_reasons)
        CustomReasonsDialogFragment.submitReason(fragment, editText.text.toString())
        fragment.dismiss()
    }
}
