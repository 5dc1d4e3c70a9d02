/*
 * Dialog button listener that cancels the pending SSL error handler, which stops the page load.
 */
package h.a.a.c.webview

import android.content.DialogInterface
import android.webkit.SslErrorHandler

class SslCancelListener(val handler: SslErrorHandler) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        handler.cancel()
    }
}
