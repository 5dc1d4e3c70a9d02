/*
 * Dialog listing reasons passed in through its arguments and reporting the picked one to a
 * DissStateListener. newInstance stores the list under a key that loadReasons reads back in
 * onViewCreated. setupReasonList then hands the list to a ReasonAdapter wired to this dialog. A
 * selection goes through notifyReasonSelected, which calls the listener and then dismisses the
 * dialog.
 */
package me.zennerel.simple.moments.widget

import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import app.moments.ui.ReasonAdapter
import app.moments.ui2.DissDialogAction
import app.moments.ui2.DissDialogCloseClick
import app.moments.ui2.DissStateListener
import me.zennerel.simple.R
import me.zennerel.simple.moments.model.Reason

class MomentsDissDialog : DialogFragment() {
	var reportListener: DissStateListener? = null
	/**
	 * Starts as an empty list but is replaced in onViewCreated by the arguments value, which is
	 * null if the key is absent.
	 */
	private var reasons: ArrayList<Reason>? = ArrayList()

	private fun loadReasons() {
		reasons = arguments?.getParcelableArrayList("diss_reasons")
	}

	private fun setupReasonList() {
		view!!.findViewById<TextView>(R.id.tv_diss_tips).setText("(蓝色理由慎点，我们会严惩)")
		val layoutManager = LinearLayoutManager(context).apply {
			orientation = LinearLayoutManager.VERTICAL
		}
		view!!.findViewById<RecyclerView>(R.id.rcl_greeting_diss).layoutManager = layoutManager
		// The adapter is created only when the dialog is attached to an activity; otherwise the
		// list stays without an adapter.
		this.activity?.let {
			val reasonAdapter = ReasonAdapter(it, DissDialogAction(this))
			reasonAdapter.setData(this.reasons)
			view!!.findViewById<RecyclerView>(R.id.rcl_greeting_diss).adapter = reasonAdapter
		}
		view?.findViewById<TextView>(R.id.tv_cancel_diss)?.setOnClickListener(DissDialogCloseClick(this))
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setStyle(STYLE_NORMAL, R.style.AppTheme_Dialog)
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
	                          savedInstanceState: Bundle?): View? {
		val rootView = inflater.inflate(R.layout.dialog_diss_reason, container, false)
		return rootView
	}

	override fun onStart() {
		super.onStart()
		// The width is 90% of the screen width, truncated, so 1080 px gives 972 px.
		val dialogWidth = (resources.displayMetrics.widthPixels * 0.9).toInt()
		dialog?.window?.setLayout(dialogWidth, WindowManager.LayoutParams.WRAP_CONTENT)
		dialog?.setCanceledOnTouchOutside(true)
	}

	override fun onViewCreated(rootView: View, savedInstanceState: Bundle?) {
		super.onViewCreated(rootView, savedInstanceState)
		// Order matters: the reasons must be loaded before setupReasonList gives them to the
		// adapter.
		loadReasons()
		setupReasonList()
	}

	fun setOnDissTypeChangedListener(onReportDissTypeClickListener: DissStateListener) {
		reportListener = onReportDissTypeClickListener
	}

	fun notifyReasonSelected(textId: Int, isReport: Boolean) {
		// This is a safe call. Without a listener the choice is dropped, but the dialog still
		// closes.
		reportListener?.onReasonSelected(textId, isReport)
		// dismiss the dialog
		dismiss()
	}

	companion object {

		/**
		 * The key must match the one loadReasons reads.
		 */
		fun newInstance(reasonReasonList: ArrayList<Reason>): MomentsDissDialog {
			val fragment = MomentsDissDialog()
			val args = Bundle()
			args.putParcelableArrayList("diss_reasons", reasonReasonList)
			fragment.arguments = args
			return fragment
		}

		@kotlin.jvm.JvmStatic
		fun notifyReasonSelected(dialog: MomentsDissDialog, textId: Int,
		                         isReport: Boolean) {
			dialog.notifyReasonSelected(textId, isReport)
		}
	}

}
