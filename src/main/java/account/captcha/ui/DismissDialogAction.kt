/*
 * Function object that dismisses the given CommonDialog when invoked.
 */
package account.captcha.ui

import app.input.CommonDialog

class DismissDialogAction(private val dialog: CommonDialog) : () -> Unit {
    override fun invoke() {
        dialog.dismiss()
    }
}
