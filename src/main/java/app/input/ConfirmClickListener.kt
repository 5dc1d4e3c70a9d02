/*
 * Negative-button listener that runs the optional callback first and then dismisses the dialog. A
 * null callback just dismisses.
 */
package app.input

import android.view.View

/**
 * 负面按钮带回调的点击监听。
 *
 */
internal class ConfirmClickListener(val dialog: CommonDialog,
                                    val block: (() -> Unit)?) : View.OnClickListener {
    override fun onClick(v: View?) {
        this.block?.invoke()
        dialog.dismiss()
    }
}
