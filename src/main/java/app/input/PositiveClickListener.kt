/*
 * Positive-button listener that runs the callback and then dismisses the dialog. If the callback
 * throws, the dismiss is not reached.
 */
package app.input

import android.view.View

/**
 * 积极按钮点击监听。
 */
internal class PositiveClickListener(val dialog: CommonDialog,
                                     val block: () -> Unit) : View.OnClickListener {

    override fun onClick(v: View?) {
        this.block.invoke()
        dialog.dismiss()
    }
}
