/*
 * Dialog where the user types a free-text reason of up to 100 characters and sends it to a
 * StringCallback. The send button is enabled only once the text is longer than four characters.
 * The cancel and send buttons get click handlers built with this dialog. The companion
 * submitReason lets code outside the class deliver a result, which calls the callback and then
 * dismisses the dialog.
 */
package me.zennerel.simple.moments.widget

import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import app.moments.ui2.CustomReasonsCancelClick
import app.moments.ui2.CustomReasonsSubmitClick
import app.moments.ui2.StringCallback
import app.web.bridge.IView
import me.zennerel.simple.R

class CustomReasonsDialogFragment : DialogFragment(), IView, TextWatcher {
    private var userId: Int = 0
    private var source: String? = null
    /**
     * Set through setOnDissTypeChangedListener. If it is never set, a submitted reason is dropped
     * and the dialog still closes.
     */
    private var customTypeListener: StringCallback? = null

    private fun submitReason(reason: String) {
        customTypeListener?.onResult(reason)
        // dismiss the dialog
        dismiss()
    }

    override fun afterTextChanged(s: Editable?) {
        // The length must exceed 4: "abcd" leaves send disabled and "abcde" enables it. This runs
        // only after the listener is added in onViewCreated, so the view exists.
        view!!.findViewById<TextView>(R.id.tv_custom_send).isEnabled = s.toString().length > 4
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments give a user id of 0 and a null source.
        userId = arguments?.getInt("userId") ?: 0
        source = arguments?.getString("source")
        setStyle(STYLE_NORMAL, R.style.AppTheme_Dialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.dialog_custom_diss_reasons, container, false)
        return rootView
    }

    override fun onStart() {
        super.onStart()
        val window = dialog?.window
        // A value of 0 clears the window animation style.
        window?.setWindowAnimations(0)
        context?.let {
            // The width is 300 dp converted to pixels, so at density 3.0 it is 900 px. The height
            // wraps the content.
            dialog?.window?.setLayout((300.0f * it.resources.displayMetrics.density).toInt(),
                    WindowManager.LayoutParams.WRAP_CONTENT)
        }
        dialog?.setCanceledOnTouchOutside(true)
    }

    override fun onViewCreated(rootView: View, savedInstanceState: Bundle?) {
        super.onViewCreated(rootView, savedInstanceState)
        // LengthFilter caps typed or pasted text at 100 characters.
        rootView.findViewById<EditText>(R.id.et_custom_reasons).filters = arrayOf<InputFilter>(InputFilter
                .LengthFilter(100))
        rootView.findViewById<EditText>(R.id.et_custom_reasons).addTextChangedListener(this)
        rootView.findViewById<TextView>(R.id.tv_custom_cancel)
                .setOnClickListener(CustomReasonsCancelClick(this))
        rootView.findViewById<TextView>(R.id.tv_custom_send)
                .setOnClickListener(CustomReasonsSubmitClick(this))
    }

    fun setOnDissTypeChangedListener(onDissCustomTypeClickListener: StringCallback) {
        customTypeListener = onDissCustomTypeClickListener
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        // not necessary
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        // not necessary
    }

    companion object {

        fun newInstance(): CustomReasonsDialogFragment {
            return CustomReasonsDialogFragment()
        }

        @kotlin.jvm.JvmStatic
        fun submitReason(fragment: CustomReasonsDialogFragment, reason: String) {
            fragment.submitReason(reason)
        }
    }

}
