/*
 * Chainable dialog built from simple_dialog_common, 80% of the display width, that cannot be
 * closed by an outside touch. Each setter returns the dialog. The negative button only dismisses
 * until setNegativeButton replaces its listener. Both the negative and positive listeners run
 * their callback and then dismiss.
 */
package app.input

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import kotlinx.android.synthetic.main.simple_dialog_common.*
import me.zennerel.simple.R

/**
 * 通用弹窗
 *
 */
class CommonDialog(context: Context) : Dialog(context, R.style.DialogStyle) {

    init {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater?
        if (inflater != null) {
            setContentView(inflater.inflate(R.layout.simple_dialog_common, null))
            val window = window
            val lp = window.attributes
            val d = window.windowManager.defaultDisplay
            // For example, a display 1080 px wide gives a dialog width of 864.
            lp.width = (d.width * 0.8f).toInt()
            setCanceledOnTouchOutside(false)
            // This default listener only dismisses; setNegativeButton swaps it for one that runs a
            // callback first.
            negativeButton.setOnClickListener(DismissClickListener(this))
        }
    }

    fun setMessage(messageString: String): CommonDialog {
        message.text = messageString
        return this
    }

    fun setDialogTitle(s: String?): CommonDialog {
        // The title is set to VISIBLE here, which implies the layout hides it until a title is
        // given.
        this.title.visibility = View.VISIBLE
        this.title.text = s
        return this
    }

    fun setNegativeButton(s: String?, block: (() -> Unit)? = null): CommonDialog {
        // A null or empty label hides the button and its line1 divider. The text and listener
        // below are still set.
        if (s.isNullOrEmpty()) {
            this.line1.visibility = View.GONE
            this.negativeButton.visibility = View.GONE
        }
        this.negativeButton.text = s
        this.negativeButton.setOnClickListener(ConfirmClickListener(this, block))
        return this
    }

    fun setPositiveButton(positiveButtonString: String,
                          block: () -> Unit): CommonDialog {
        this.positiveButton.text = positiveButtonString
        this.positiveButton.setOnClickListener(PositiveClickListener(this, block))
        return this
    }
}
