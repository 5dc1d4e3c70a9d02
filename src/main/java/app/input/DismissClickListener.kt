/*
 * Click listener that only dismisses the dialog.
 */
package app.input

import android.view.View

/**
 * 负面按钮点击监听。
 *
 */
internal class DismissClickListener(val dialog: CommonDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
